/*
 * Moves itself by rewriting the left and top margins of its FrameLayout.LayoutParams as the finger
 * moves. onInterceptTouchEvent takes the gesture from its children once the finger has moved far
 * enough from the down point. onTouchEvent then applies each step, clamped to the bounds from
 * setDragParame or to the parent's size. A listener, if set, receives the new params to apply
 * itself; otherwise the view applies them.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A bar the user can drag around its parent (a FrameLayout): it stays inside the bounds it is given
 * (the parent's size when none), and reports each new place to a listener.
 */
public class DragLinearLayout extends LinearLayout {
    public interface OnUpdateLayoutParamsListener {
        void onUpdateLayoutParams(View view, FrameLayout.LayoutParams layoutParams);
    }

    private OnUpdateLayoutParamsListener listener;
    /**
     * Dragging is on by default; when off, touches get the normal LinearLayout handling.
     */
    private boolean dragEnable = true;
    /**
     * A bound of 0 means the parent's size is used instead.
     */
    private int boundWidth, boundHeight;
    /**
     * Raw screen coordinates of the last handled point; raw values do not shift when the view
     * itself moves.
     */
    private float lastX, lastY;
    private boolean dragging;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public void setDragParame(int width, int height) {
        this.boundWidth = width;
        this.boundHeight = height;
    }

    public void setOnUpdateLayoutParamsListener(OnUpdateLayoutParamsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnable) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once |dx| + |dy| exceeds 16px; moves of 10 and 7 give 17, which
                // counts. Returning true makes the framework cancel the child's touch and route
                // later events to onTouchEvent.
                dragging = Math.abs(ev.getRawX() - lastX) + Math.abs(ev.getRawY() - lastY) > 16;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnable || !(getLayoutParams() instanceof FrameLayout.LayoutParams)) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            ViewGroup parent = (ViewGroup) getParent();
            // With no bound and a parent, the parent's width is used; with no bound and no parent,
            // the width is 0 and the clamp pins the margin to 0.
            int width = boundWidth > 0 || parent == null ? boundWidth : parent.getWidth();
            int height = boundHeight > 0 || parent == null ? boundHeight : parent.getHeight();
            // Top-start gravity with zero right and bottom margins lets the left and top margins
            // alone set the position.
            lp.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
            lp.rightMargin = lp.bottomMargin = 0;
            // New left = current left + finger movement, kept between 0 and width minus the view's
            // width; with width 1000, a 200px view at 750 moved by +100 ends at 800. If the view
            // is wider than the bound, the result is 0.
            lp.leftMargin = Math.max(0, Math.min(width - getWidth(), getLeft() + (int) (ev.getRawX() - lastX)));
            lp.topMargin = Math.max(0, Math.min(height - getHeight(), getTop() + (int) (ev.getRawY() - lastY)));
            lastX = ev.getRawX();
            lastY = ev.getRawY();
            // When a listener is set, it must apply the params itself; this view does not.
            if (listener != null) listener.onUpdateLayoutParams(this, lp);
            else setLayoutParams(lp);
        }
        // While dragging is enabled, every event is consumed, including a down that no child took.
        return true;
    }
}
