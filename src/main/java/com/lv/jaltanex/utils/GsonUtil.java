/*
 * Parses JSON text into an object of a given class using one shared Gson instance.
 */
package com.lv.jaltanex.utils;

import com.google.gson.Gson;

/**
 * Gson工具类
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
