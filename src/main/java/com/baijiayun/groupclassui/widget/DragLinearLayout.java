package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A bar the user can drag around its parent (a FrameLayout): it keeps clear of the top edge by the
 * status bar's height and of the others by a padding, and reports each new place to a listener.
 */
public class DragLinearLayout extends LinearLayout {
    public interface OnUpdateLayoutParamsListener {
        void onUpdateLayoutParams(View view, FrameLayout.LayoutParams layoutParams);
    }

    private OnUpdateLayoutParamsListener listener;
    private boolean dragEnable = true;
    private int topInset, padding;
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

    public void setDragParame(int statusBarHeight, int padding) {
        this.topInset = statusBarHeight;
        this.padding = padding;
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
            int maxLeft = parent == null ? Integer.MAX_VALUE : parent.getWidth() - getWidth() - padding;
            int maxTop = parent == null ? Integer.MAX_VALUE : parent.getHeight() - getHeight() - padding;
            lp.leftMargin = Math.max(padding, Math.min(maxLeft, getLeft() + (int) (ev.getRawX() - lastX)));
            lp.topMargin = Math.max(topInset, Math.min(maxTop, getTop() + (int) (ev.getRawY() - lastY)));
            lastX = ev.getRawX();
            lastY = ev.getRawY();
            if (listener != null) listener.onUpdateLayoutParams(this, lp);
            else setLayoutParams(lp);
        }
        return true;
    }
}
