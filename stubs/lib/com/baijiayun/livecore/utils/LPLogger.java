package com.baijiayun.livecore.utils;

import android.util.Log;

/** Stand-in for the live SDK's logger (vendor SDK not served by a registry): android.util.Log. */
public class LPLogger {
    private static final String TAG = "LiveCore";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
