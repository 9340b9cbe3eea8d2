package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.List;

/**
 * Stand-in for the shizhefei ScrollIndicatorView (not served by a registry): tabs side by side,
 * sharing the width when they fit, with a bar under the selected one.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout row;
    private OnTransitionListener transitionListener;
    private ScrollBar scrollBar;
    private int selected;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        select(selected);
    }

    public void setScrollBar(ScrollBar bar) {
        scrollBar = bar;
        invalidate();
    }

    @Override
    public void setTabs(List<View> tabs, OnItemSelectedListener listener) {
        row.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(v -> listener.onItemSelected(position));
            // Every tab gets an equal share of the width however many there are, so the row never
            // scrolls. The library's ScrollIndicatorView can size tabs to their content and scroll
            // the row.
            row.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    @Override
    public void select(int position) {
        selected = position;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (transitionListener != null) transitionListener.onTransition(row.getChildAt(i), i, i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar != null && selected < row.getChildCount()) {
            View tab = row.getChildAt(selected);
            // The bar jumps straight to the selected tab; the library slides it along as the pager
            // scrolls.
            scrollBar.draw(canvas, tab.getLeft(), getHeight(), tab.getWidth());
        }
    }
}
