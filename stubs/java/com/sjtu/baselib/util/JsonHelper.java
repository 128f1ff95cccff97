// Stand-in for the JSON helper of the com.sjtu base library (not served by any registry):
// the members the app calls, handing the work on to Gson.
package com.sjtu.baselib.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

public class JsonHelper {
    private static final Gson GSON = new Gson();

    /** The value under key as text: strings unquoted, objects and arrays as JSON; "" when absent. */
    public static String getJSONValueByKey(String json, String key) {
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return "";
            }
            JsonElement value = ((JsonObject) root).get(key);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static <T> T parserJson2Object(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parserJson2List(String json, Type typeOfT) {
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String parserList2Json(List<?> list, Type type) {
        return GSON.toJson(list, type);
    }
}
