package com.jalnerex.ehealth.user.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of a speech dictation (听写) result: {"ws":[{"cw":[{"w":"..."}]}, ...]}; the
 * first candidate word of each segment is joined in order.
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        if (json == null) {
            return "";
        }
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).optJSONArray("cw");
                if (items == null || items.length() == 0) {
                    continue;
                }
                ret.append(items.getJSONObject(0).optString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
