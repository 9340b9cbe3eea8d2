/*
 * Resizes a window by dragging its scale handle: a press that lands on the handle makes
 * onInterceptTouchEvent claim the gesture, and onTouchEvent then turns each move into a new width
 * and height for the listener. The layout does not resize itself; the listener applies the size.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A window frame that can be resized by dragging its corner handle (the child marked as the scale
 * handle): each move reports the new size to a listener, which applies it.
 */
public class DragScaleRelativeLayout extends RelativeLayout {
    public interface OnScaleListener {
        void onScale(int width, int height);
    }

    private OnScaleListener onScaleListener;
    /**
     * Stays NO_ID until setScaleHandle is called, and while it does no press starts a resize.
     */
    private int handleId = NO_ID;
    private boolean scaling;
    private float lastX, lastY;

    public DragScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public DragScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleHandle(int handleId, OnScaleListener listener) {
        this.handleId = handleId;
        this.onScaleListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            android.view.View handle = handleId == NO_ID ? null : findViewById(handleId);
            // The hit test checks only the handle's left and top edges, so a press at or to the
            // right of and below its top-left corner starts a resize.
            scaling = handle != null && handle.getVisibility() == VISIBLE && onScaleListener != null
                    && ev.getX() >= handle.getLeft() && ev.getY() >= handle.getTop();
            lastX = ev.getRawX();
            lastY = ev.getRawY();
        }
        // Returning true from the down event sends the rest of the gesture to onTouchEvent instead
        // of the children.
        return scaling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scaling) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The size grows by the raw finger movement since the last event and never drops below
            // the minimum size. For example, a width of 400 and a 30 px move right give 430.
            int width = Math.max(getMinimumWidth(), getWidth() + (int) (ev.getRawX() - lastX));
            int height = Math.max(getMinimumHeight(), getHeight() + (int) (ev.getRawY() - lastY));
            // Storing the current point means the next move adds only its own delta.
            lastX = ev.getRawX();
            lastY = ev.getRawY();
            onScaleListener.onScale(width, height);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            scaling = false;
        }
        return true;
    }
}
