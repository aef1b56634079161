/*
 * Parses JSON text into an object of a given class, using one Gson shared by all calls.
 */
package com.ixlaria.zgs.mylibrary.utils;

import com.google.gson.Gson;

/**
 * Describe: json 解析
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
