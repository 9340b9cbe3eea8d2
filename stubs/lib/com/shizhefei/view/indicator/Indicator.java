package com.shizhefei.view.indicator;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the shizhefei indicator views (not served by a registry): a row of tabs that
 * IndicatorViewPager keeps in step with a pager.
 */
public interface Indicator {
    /** Colours the tabs as the selection moves. */
    interface OnTransitionListener {
        void onTransition(View tabItemView, int position, boolean selected);
    }

    /** Tapped tab. */
    interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    void setTabs(List<View> tabs, OnItemSelectedListener listener);

    void select(int position);
}
