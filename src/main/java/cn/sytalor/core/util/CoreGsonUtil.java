/*
 * Thin wrappers around one shared Gson instance that convert beans to and from JSON.
 * jsonArray2List picks a named array out of a JSON object and converts each element with
 * json2bean.
 */
package cn.sytalor.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoreGsonUtil {
    /**
     * 方法使用说明 :gson解析
     */

    public static Gson gson = new Gson();

    /**
     * 将bean转换成json
     */
    public static String bean2json(Object bean) {
        return gson.toJson(bean);
    }

    /**
     * 将json转换为bean
     *
     */
    public static <T> T json2bean(String json, Type type) throws JsonSyntaxException {
        // Throws JsonSyntaxException for malformed JSON.
        return gson.fromJson(json, type);
    }

    /**
     * 解析一个json数组 转化为List
     *
     */
    public static <T> List<T> jsonArray2List(String json, String name, Type type) {
        List<T> tList = new ArrayList<>();

        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonObject jsonObj = parser.parse(json).getAsJsonObject();
        //转换成json数组
        JsonArray jsonArray = jsonObj.getAsJsonArray(name);
        if (jsonArray == null) {
            // A missing member gives an immutable empty list, while an empty array gives a new
            // mutable ArrayList.
            return Collections.emptyList();
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            //添加到JavaBean对象中
            String str = jsonArray.get(i).getAsJsonObject().toString();
            // Each element must be an object; it is re-serialised and parsed again, e.g.
            // {"items":[{"id":1}]} with name items yields one bean.
            tList.add(json2bean(str, type));
        }
        return tList;
    }
}
