/*
 * Draws a blurred copy of what the window shows behind this view, under a colour overlay. onDraw
 * asks captureBehind to render the activity's decor view into a bitmap one eighth the size, offset
 * to this view's place in the window. boxBlur then smooths that bitmap, and onDraw stretches it
 * back over the view. Without an Activity context, a size or a positive radius, only the overlay
 * is drawn.
 */
package com.baijiayun.groupclassui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A backdrop that shows the screen behind it blurred (a box blur of a scaled-down copy, of the
 * radius given) under a colour overlay.
 */
public class GaussianBlurView extends View {
    /**
     * This is the downscale factor: a 400x240 view is captured as a 50x30 bitmap, which keeps the
     * blur cheap.
     */
    private static final int SCALE = 8;
    private int overlayColor;
    private int blurRadius;
    private boolean capturing;

    public GaussianBlurView(Context context) {
        this(context, null);
    }

    public GaussianBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the decor view draws this view too, so the flag makes that nested onDraw return
        // at once instead of capturing again.
        if (capturing) return;
        Bitmap blurred = captureBehind();
        if (blurred != null) canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), null);
        canvas.drawColor(overlayColor);
    }

    /** The window's content under this view, scaled down and blurred; null before layout. */
    private Bitmap captureBehind() {
        if (!(getContext() instanceof Activity) || getWidth() == 0 || getHeight() == 0 || blurRadius <= 0) return null;
        View root = ((Activity) getContext()).getWindow().getDecorView();
        int[] at = new int[2];
        getLocationInWindow(at);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth() / SCALE), Math.max(1, getHeight() / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        // Shifting by the view's window position puts its top-left corner at the bitmap's origin,
        // so only what lies under the view is captured.
        canvas.translate(-at[0], -at[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        // The radius is scaled with the bitmap and kept at least 1: a radius of 20 becomes 2
        // bitmap pixels, and a radius of 5 becomes 1.
        boxBlur(bitmap, Math.max(1, blurRadius / SCALE));
        return bitmap;
    }

    /** Averages each pixel with its neighbours within the radius, across then down. */
    static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] out = new int[px.length];
        // Pass 0 averages along rows. Pass 1 averages along columns, working on the row results
        // that were copied back into px.
        for (int pass = 0; pass < 2; pass++) {
            boolean across = pass == 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int xx = across ? x + k : x, yy = across ? y : y + k;
                        // Neighbours outside the bitmap are skipped, and n counts only those used,
                        // so with radius 1 an edge pixel averages two values.
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                        int c = px[yy * w + xx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
                }
            }
            System.arraycopy(out, 0, px, 0, px.length);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }
}
