/*
 * Wraps one shared Gson instance, which Gson allows across threads, for conversions both ways and
 * for parsing arrays one element at a time.
 */
package com.soldenia.common.base.mvvm.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to objects and back with Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** A JSON array as a list of the given element type; an empty list for null or "". */
    public static <T> List<T> parseStringList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) return list;
        // Malformed JSON makes parseString throw, and any JSON that is not an array makes
        // getAsJsonArray throw; neither is caught here.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, cls));
        }
        return list;
    }
}
