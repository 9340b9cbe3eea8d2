package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Stand-in for the live SDK's picture shape (vendor SDK not served by a registry): a picture by
 * address, its size in pixels, its scale and its layer (higher draws above).
 */
public class BitmapShape extends Shape {
    private String url;
    private float width, height;
    public float scale = 1;
    public int layer;
    /** The loaded picture (not sent to the room). */
    public transient Bitmap bitmap;

    public BitmapShape(Paint paint, int layer) {
        this.layer = layer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas, int w, int h) {
        if (points.size() < 2) return;
        float left = points.get(0) * w, top = points.get(1) * h;
        RectF dst = new RectF(left, top, left + width * scale, top + height * scale);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, dst, null);
        } else {
            Paint p = new Paint();
            p.setColor(0xFFB0BEC5);
            canvas.drawRect(dst, p);
        }
    }
}
