/*
 * Converts objects to JSON and back through one shared Gson instance; json2bean takes a Type so
 * generic targets can be read.
 */
package com.ralmenix.vdoor.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Json 转换
 */
public class VdGsonUtil {

    public static Gson gson = new Gson();

    public static String bean2json(Object object){
        return gson.toJson(object);
    }

    public static <T> T json2bean(String json, Type type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }
}
