package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/** Stand-in for the shizhefei text transition (not served by a registry): selected tab text in one colour, others in another. */
public abstract class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor;
    private int unSelectColor;

    public abstract TextView getTextView(View tabItemView, int position);

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View tabItemView, int position, boolean selected) {
        TextView text = getTextView(tabItemView, position);
        if (text != null) text.setTextColor(selected ? selectColor : unSelectColor);
    }
}
