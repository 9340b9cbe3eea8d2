package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shizhefei IndicatorViewPager (not served by a registry): binds a tab row to a
 * pager of fragments; a tapped tab turns the pager, a turned page selects its tab.
 */
public class IndicatorViewPager {
    private final Indicator indicator;
    private final ViewPager viewPager;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.select(position);
            }
        });
    }

    public void setAdapter(final IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(new FragmentPagerAdapter(adapter.fragmentManager) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return adapter.getFragmentForPage(position);
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }
        });
        List<View> tabs = new ArrayList<>();
        ViewGroup parent = (ViewGroup) indicator;
        // Each tab view is built once here, always with a null convertView. The library's adapter
        // can be told of changes and rebuild its tabs; this one cannot.
        for (int i = 0; i < adapter.getCount(); i++) tabs.add(adapter.getViewForTab(i, null, parent));
        indicator.setTabs(tabs, viewPager::setCurrentItem);
        indicator.select(viewPager.getCurrentItem());
    }

    /** Tabs and their fragments. */
    public abstract static class IndicatorFragmentPagerAdapter {
        private final FragmentManager fragmentManager;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
