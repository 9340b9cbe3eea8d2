/*
 * Draws the passed part of a countdown as an orange ring arc whose sweep comes from the stored
 * ratio. setRatio only stores the value, and the arc reflects it on the view's next draw.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that shows how much of a countdown has passed (ratio 0 to 1, clockwise from the top). */
public class CountdownCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * 0 until set, which draws no arc.
     */
    private float ratio;

    public CountdownCircleView(Context context) {
        this(context, null);
    }

    public CountdownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0xff, 0xa1, 0x00));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width but at least 2px; a 48px-wide view gets a 4px ring.
        float stroke = Math.max(2, getWidth() / 12f);
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so the stroke's outer edge stays inside the view.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // Starts at -90° (the top) and sweeps clockwise, with the ratio clamped to 0..1: 0.25
        // gives 90°, and 1.5 gives a full circle. A NaN ratio draws nothing, because clamping
        // would keep the NaN.
        if (!Float.isNaN(ratio)) canvas.drawArc(oval, -90, 360 * Math.max(0, Math.min(1, ratio)), false, paint);
    }
}
