/*
 * Binds two index-aligned lists to a tab indicator over a fragment pager: position i gets
 * titles[i] on its tab and fragments[i] as its page, and the count of both comes from the fragment
 * list.
 */
package com.wb.baselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.wb.baselib.R;

import java.util.List;

/** Tabs with titles over a pager of fragments: tab i shows titles[i] (in test_tv), page i is fragments[i]. */
public class CourseListTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private final Context context;
    private final List<Fragment> fragments;
    private final List<String> titles;

    /**
     * The lists are kept as given, not copied. titles must have at least as many entries as
     * fragments, or getViewForTab throws for the extra positions.
     */
    public CourseListTabAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused as it is, and only its text is replaced.
        if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.base_tab_top, container, false);
        ((TextView) convertView.findViewById(R.id.test_tv)).setText(titles.get(position));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }
}
