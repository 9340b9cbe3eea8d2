package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.ppt.util.ShapeUtils;

/** Stand-in for the live SDK's text shape (vendor SDK not served by a registry). */
public class TextShape extends Shape {
    private String text;
    public int textSize = 14;
    public boolean bold, italic;

    public TextShape() {
        type = LPConstants.ShapeType.Text;
        bold = ShapeUtils.isFontWeight;
        italic = ShapeUtils.isFontItalic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        if (text == null || points.size() < 2) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize * 2);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
        canvas.drawText(text, points.get(0) * width, points.get(1) * height + textSize * 2, paint);
    }
}
