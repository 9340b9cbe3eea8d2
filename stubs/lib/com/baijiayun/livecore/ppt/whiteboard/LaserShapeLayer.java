/*
 * After setLiveRoom, shows each room "laser" message for the docId and page last given to
 * setDocInfo as a dot, which the fade runnable clears 1000 ms after the newest one. While enabled,
 * a touch sends its point as fractions of the view's size.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in for the live SDK's laser-pointer layer (vendor SDK not served by a registry): while
 * enabled, a touch shows a red dot to every member on the same page; a dot goes after a second.
 */
public class LaserShapeLayer extends View {
    /** Where the pointer is: the page it is on, and whether that page is shown full screen. */
    public static class PositionInfo {
        public boolean isFull;
        public String docId;
        public int page;
    }

    public interface OnChangeLaserShapeListener {
        void onChange(PositionInfo positionInfo);
    }

    private LiveRoom liveRoom;
    private Disposable lasers;
    private boolean enabled;
    private String docId = "0";
    private int page;
    private Shape dot;
    private OnChangeLaserShapeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable fade = () -> {
        dot = null;
        invalidate();
    };

    public LaserShapeLayer(Context context) {
        super(context);
        paint.setColor(Color.RED);
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        if (lasers != null) lasers.dispose();
        lasers = liveRoom.getLPSDKContext().getRoomServer().<Shape>on("laser").subscribe(shape -> {
            if (shape.docId.equals(docId) && shape.page == page) {
                dot = shape;
                invalidate();
                removeCallbacks(fade);
                postDelayed(fade, 1000);
            }
        });
    }

    public void setDocInfo(String docId, int page) {
        this.docId = docId;
        this.page = page;
    }

    public void enableDrawLaser(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnChangeLaserShapeListener(OnChangeLaserShapeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || liveRoom == null || getWidth() == 0) return false;
        PositionInfo info = new PositionInfo();
        info.docId = docId;
        info.page = page;
        if (listener != null) listener.onChange(info);
        Shape shape = new Shape();
        shape.docId = info.docId;
        shape.page = info.page;
        shape.addPoint(event.getX() / getWidth(), event.getY() / getHeight());
        liveRoom.getLPSDKContext().getRoomServer().send("laser", shape);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dot != null) canvas.drawCircle(dot.points.get(0) * getWidth(), dot.points.get(1) * getHeight(), 12, paint);
    }

    public void onDestroy() {
        if (lasers != null) lasers.dispose();
        removeCallbacks(fade);
    }
}
