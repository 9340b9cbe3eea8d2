package com.baijiayun.videoplayer.log;

import android.util.Log;

/**
 * Stand-in (VOD player SDK, not served): the player's log, to the Android log.
 */
public class BJLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
