package com.wb.baselib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** JSON to and from beans. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String GsonToString(Object object) {
        return GSON.toJson(object);
    }

    /** The bean of a JSON text; a text that is not that bean throws. */
    public static <T> T getBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** Like getBean, but null for an empty or unparsable text. */
    public static <T> T parseJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
