/*
 * Backs a pager with a list the caller supplies: the count is the list's size and page i is
 * fragment i. The list is kept by reference, so changing it later changes the pages.
 */
package com.example.module_course.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pages that are the given fragments, in their order. */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    /**
     * The one-argument FragmentPagerAdapter constructor is deprecated, so the warning is
     * suppressed.
     */
    @SuppressWarnings("deprecation")
    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
