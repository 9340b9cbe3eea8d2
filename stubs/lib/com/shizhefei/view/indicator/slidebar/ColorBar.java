package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Stand-in for the shizhefei ColorBar (not served by a registry): a line of one colour under the tab. */
public class ColorBar implements ScrollBar {
    private final Paint paint = new Paint();
    private final int height;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas, int left, int bottom, int width) {
        canvas.drawRect(left, bottom - height, left + width, bottom, paint);
    }
}
