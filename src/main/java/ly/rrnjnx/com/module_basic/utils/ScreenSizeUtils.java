/*
 * Each getInstance call builds a new object that reads the display metrics from the given
 * context's resources once. Both getters return those stored pixel counts.
 */
package ly.rrnjnx.com.module_basic.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels, for sizing dialogs. */
public class ScreenSizeUtils {
    private final DisplayMetrics metrics;

    private ScreenSizeUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenSizeUtils getInstance(Context context) {
        return new ScreenSizeUtils(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
