package com.baijiayun.groupclassui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPUserModel;

public class Utils {
    /** A tablet: the screen's smaller side is at least 600dp. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600
                || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen is about 4:3 (from 1.25 to 1.4 long side to short side). */
    public static boolean isAspectRatio_4_3(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float ratio = (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        return ratio >= 1.25f && ratio <= 1.4f;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The size a view not yet laid out would take: {width, height}. */
    public static int[] unDisplayViewSize(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /** The number of the last student who handed in a small blackboard, the next pull's cursor; "" for none. */
    public static String getLastUserNumber(LPSnippetPullResModel model) {
        if (model == null || model.userSubmittedList == null || model.userSubmittedList.isEmpty()) return "";
        LPUserModel last = model.userSubmittedList.get(model.userSubmittedList.size() - 1);
        return last.getNumber();
    }
}
