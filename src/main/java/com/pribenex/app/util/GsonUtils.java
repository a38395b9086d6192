/*
 * Wraps one shared Gson so that callers get null, not an exception, when the JSON is null or
 * cannot be parsed into the requested class.
 */
package com.pribenex.app.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson 解析，解析失败返回 null
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
