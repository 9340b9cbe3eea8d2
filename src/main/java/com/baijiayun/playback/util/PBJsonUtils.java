/*
 * Parses a JSON string into a given class, using one shared Gson.
 */
package com.baijiayun.playback.util;

import com.google.gson.Gson;

public class PBJsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T parseString(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
