package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.baijiayun.livecore.context.LPConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live SDK's drawn shape (vendor SDK not served by a registry): a line, figure,
 * text or picture on one page, its points as fractions of the page so every screen draws it alike.
 */
public class Shape {
    public String id;
    /** The document and page it is drawn on. */
    public String docId;
    public int page;
    public LPConstants.ShapeType type = LPConstants.ShapeType.Doodle;
    public int color;
    public float strokeWidth = 2;
    /** x0, y0, x1, y1, ... as fractions of the page. */
    public List<Float> points = new ArrayList<>();

    public void addPoint(float x, float y) {
        points.add(x);
        points.add(y);
    }

    /** The area it covers, in fractions of the page. */
    public RectF getBounds() {
        RectF r = new RectF(points.get(0), points.get(1), points.get(0), points.get(1));
        for (int i = 2; i + 1 < points.size(); i += 2) r.union(points.get(i), points.get(i + 1));
        return r;
    }

    public void draw(Canvas canvas, int width, int height) {
        if (points.size() < 2) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth * 2);
        boolean solid = type == LPConstants.ShapeType.RectSolid || type == LPConstants.ShapeType.OvalSolid
                || type == LPConstants.ShapeType.TriangleSolid;
        paint.setStyle(solid ? Paint.Style.FILL : Paint.Style.STROKE);
        if (type == LPConstants.ShapeType.MarkerDoodle) paint.setAlpha(0x80);
        RectF b = getBounds();
        RectF px = new RectF(b.left * width, b.top * height, b.right * width, b.bottom * height);
        switch (type) {
            case Rect:
            case RectSolid:
                canvas.drawRect(px, paint);
                break;
            case Oval:
            case OvalSolid:
                canvas.drawOval(px, paint);
                break;
            case Triangle:
            case TriangleSolid: {
                Path p = new Path();
                p.moveTo(px.centerX(), px.top);
                p.lineTo(px.right, px.bottom);
                p.lineTo(px.left, px.bottom);
                p.close();
                canvas.drawPath(p, paint);
                break;
            }
            default: {
                Path p = new Path();
                p.moveTo(points.get(0) * width, points.get(1) * height);
                for (int i = 2; i + 1 < points.size(); i += 2) p.lineTo(points.get(i) * width, points.get(i + 1) * height);
                canvas.drawPath(p, paint);
            }
        }
    }
}
