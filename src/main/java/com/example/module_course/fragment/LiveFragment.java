/*
 * Holds three CourseListFragments of course type "1" (live now, preview, replay) in a ViewPager
 * linked to a TabLayout. It exposes them and the pager so CourseFragment can push filters into
 * whichever list is visible. Every one of them is built in onCreateViewLazy, so each getter
 * returns null until that has run.
 */
package com.example.module_course.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.module_course.Adapter.LiveViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.wb.baselib.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

/**
 * 直播课列表
 */

public class LiveFragment extends LazyFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private LiveViewPagerAdapter liveViewPagerAdapter;
    /**
     * Titles are in the same order the fragments are added below, so tab i labels page i.
     */
    private String[] titles = {"正在直播", "直播预告", "直播回放"};
    private CourseListFragment liveLivingFragment;
    private CourseListFragment liveYgFragment;
    private CourseListFragment liveHfFragment;

    public CourseListFragment getLiveLivingFragment() {
        return liveLivingFragment;
    }

    public CourseListFragment getLiveYgFragment() {
        return liveYgFragment;
    }

    public CourseListFragment getLiveHfFragment() {
        return liveHfFragment;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.live_class_fragment);
        tabLayout = (TabLayout) getViewById(R.id.living_tab);
        viewPager = (ViewPager) getViewById(R.id.living_viewpager);
        liveLivingFragment = CourseListFragment.newInstance("1", "zhibo");
        liveYgFragment = CourseListFragment.newInstance("1", "yugao");
        liveHfFragment = CourseListFragment.newInstance("1", "huifang");

        fragments = new ArrayList<>();
        fragments.add(liveLivingFragment);
        fragments.add(liveYgFragment);
        fragments.add(liveHfFragment);
        liveViewPagerAdapter = new LiveViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(liveViewPagerAdapter);
        // A limit of 3 keeps all three lists alive, so each keeps its filters and loaded rows
        // across tab switches.
        viewPager.setOffscreenPageLimit(3);
        // Builds the tabs from the pager adapter, which was given the titles above.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 根据传入的index参数来设置选中的fragment页
     */
    @Override
    public void setCurrentFragment(int index) {
        // The pager is created lazily, so calls that come before onCreateViewLazy are ignored.
        if (null != viewPager)
            viewPager.setCurrentItem(index);
    }
}
