package com.baijiayun.groupclassui.window.blackboard;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The blackboard's scroller: a board several screens tall scrolls up and down, unless scrolling is
 * turned off (while the pen draws). Each scroll made by hand is reported as a fraction (0 top, 1
 * bottom).
 */
public class BlackboardScrollView extends ScrollView {
    public interface OnScrollFractionListener {
        void onScrollFraction(float fraction);
    }

    private boolean scrollEnable = true;
    private boolean byUser;
    private OnScrollFractionListener listener;

    public BlackboardScrollView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        // a board one screen tall (the second template's) fills the view
        setFillViewport(true);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public void setOnScrollFractionListener(OnScrollFractionListener listener) {
        this.listener = listener;
    }

    /** How far the board scrolls, in pixels (0 or less when it fits). */
    private int range() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight() - getHeight();
    }

    /** The part of the board scrolled past, 0 (top) to 1 (bottom). */
    public float getScrollFraction() {
        return range() <= 0 ? 0 : Math.min(1, getScrollY() / (float) range());
    }

    /** Scrolls to a fraction of the board, as the room says. */
    public void scrollToFraction(float fraction) {
        byUser = false;
        scrollTo(0, Math.round(Math.max(0, range()) * fraction));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnable) return false;
        byUser = true;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (byUser && listener != null) listener.onScrollFraction(getScrollFraction());
    }
}
