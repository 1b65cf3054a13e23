package cn.sytalor.smartmedical.protocol.client;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;

/**
 * An answer's "data" and "total". The data is read into the type of the request message's own
 * field named "data" when it has one; otherwise it stays as JSON gives it (a number is an Integer,
 * an object a JSONObject, a list a JSONArray).
 */
public class Result {

    private String result;
    private String reason;
    private int total;
    private Object data;

    static Result of(String packet, Object message) {
        JsonObject o = JsonParser.parseString(packet).getAsJsonObject();
        Result r = new Result();
        r.result = string(o.get("result"));
        r.reason = string(o.get("reason"));
        r.total = o.has("total") && !o.get("total").isJsonNull() ? o.get("total").getAsInt() : 0;
        JsonElement data = o.get("data");
        if (data != null && !data.isJsonNull()) {
            Field field = dataField(message.getClass());
            r.data = field != null ? ProtocolClient.GSON.fromJson(data, field.getGenericType())
                    : JSON.parse(data.toString());
        }
        return r;
    }

    private static Field dataField(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField("data");
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public String getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public int getTotal() {
        return total;
    }

    public Object getData() {
        return data;
    }
}
