package com.baijiayun.groupclassui.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The live SDK's display helper (dip2px) and the navigation bar's height. */
public class DisplayUtils extends com.baijiayun.livecore.utils.DisplayUtils {

    /** The height of the system navigation bar below the activity's content, 0 when there is none. */
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = activity.getResources().getDisplayMetrics();
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
