package com.baijiayun.groupclassui.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The height of the system navigation bar below the activity's content, 0 when there is none. */
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = activity.getResources().getDisplayMetrics();
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
