package cn.sytalor.smartmedical.protocol.net;

import com.google.gson.Gson;

/**
 * JSON text to an object of the given class (Gson, fields by name); null for empty or bad text.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static Object fromJson(String json, Class<?> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
