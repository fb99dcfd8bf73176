/*
 * Wraps one shared Gson instance so that callers convert between JSON text and objects without
 * building their own converter.
 */
package com.ixvivel.xmxtcommonlib.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 与对象的转换（Gson）
 */
public class JsonParse {

    private static final Gson gson = new Gson();

    public static <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 字符串数组，如 ["A001","A002"]
     */
    public static List<String> toArray(String json) {
        // The anonymous TypeToken subclass keeps the generic List<String> type, which a plain
        // Class argument would lose; ["A001","A002"] gives a two-element list.
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
