package com.baijiayun.videoplayer.util;

import android.content.Context;

import com.baijiayun.playback.util.PBUtils;

/**
 * Stand-in (VOD player SDK, not served): the player's helpers.
 */
public class Utils {
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String encodeHeadInfo(String head) {
        return PBUtils.encodeHeadInfo(head);
    }

    /** Encrypted urls are neither served nor decoded here (the stand-in VOD server sends plain ones). */
    public static String decodeUrl(String encUrl) {
        throw new UnsupportedOperationException("encrypted urls are not decoded");
    }
}
