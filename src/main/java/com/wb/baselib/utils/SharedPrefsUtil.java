/*
 * Reads and writes single values in a private preferences file chosen by name. Every call opens
 * that file through prefs, and writes are committed with apply, which does not wait for the disk.
 */
package com.wb.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name and key: getValue/putValue per value type, clearName empties a
 * file.
 */
public class SharedPrefsUtil {

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String name, String key, String value) {
        // apply returns before the write reaches disk, but a getValue on the same file right after
        // already sees the new value.
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String name, String key, long value) {
        prefs(context, name).edit().putLong(key, value).apply();
    }


    public static String getValue(Context context, String name, String key, String defValue) {
        return prefs(context, name).getString(key, defValue);
    }

    public static long getValue(Context context, String name, String key, long defValue) {
        // A key stored by the String putValue makes getLong throw ClassCastException instead of
        // returning the default.
        return prefs(context, name).getLong(key, defValue);
    }


    public static void clearName(Context context, String name) {
        prefs(context, name).edit().clear().apply();
    }
}
