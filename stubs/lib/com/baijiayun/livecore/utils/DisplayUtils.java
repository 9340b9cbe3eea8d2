package com.baijiayun.livecore.utils;

import android.content.Context;

/** Stand-in for the live SDK's display helper (vendor SDK not served by a registry). */
public class DisplayUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
