package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for JPTabBar (not served by a registry): a bottom bar of tabs, each an icon over a
 * title with an optional badge. Tapping a tab turns the pager it is bound to; turning the pager
 * selects the tab.
 */
public class JPTabBar extends LinearLayout {
    private static final int SELECTED = 0xFF2F80ED;
    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];
    private ViewPager pager;
    private int selected;

    public JPTabBar(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as the tab colours are not read here: the selected colour is fixed and
     * the others are grey, where the library takes both from attributes.
     */
    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public JPTabBar setTitles(String... titles) {
        this.titles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        normalIcons = icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        selectedIcons = icons;
        return this;
    }

    /** Builds the tabs from the titles and icons set before. */
    public void generate() {
        removeAllViews();
        int dp = Math.round(getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            column.addView(icon, new LayoutParams(24 * dp, 24 * dp));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            column.addView(title);
            tab.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(16 * dp);
            GradientDrawable round = new GradientDrawable();
            round.setColor(Color.RED);
            round.setCornerRadius(8 * dp);
            badge.setBackground(round);
            badge.setVisibility(GONE);
            FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 16 * dp, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            badgeLp.leftMargin = 18 * dp;
            badgeLp.topMargin = 2 * dp;
            tab.addView(badge, badgeLp);
            final int position = i;
            OnClickListener pick = v -> {
                if (pager != null) pager.setCurrentItem(position, false);
                select(position);
            };
            tab.setOnClickListener(pick);
            title.setOnClickListener(pick);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(selected < titles.length ? selected : 0);
    }

    public void setContainer(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    /** Shows text on the badge of the tab at position. */
    public void showBadge(int position, String text, boolean animate) {
        // animate is ignored, so the badge just appears, where the library animates it in when
        // animate is true.
        if (position >= getChildCount()) return;
        TextView badge = (TextView) ((FrameLayout) getChildAt(position)).getChildAt(1);
        badge.setText(text);
        badge.setVisibility(VISIBLE);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout column = (LinearLayout) ((FrameLayout) getChildAt(i)).getChildAt(0);
            boolean on = i == position;
            int[] icons = on ? selectedIcons : normalIcons;
            if (i < icons.length) ((ImageView) column.getChildAt(0)).setImageResource(icons[i]);
            ((TextView) column.getChildAt(1)).setTextColor(on ? SELECTED : Color.GRAY);
        }
    }
}
