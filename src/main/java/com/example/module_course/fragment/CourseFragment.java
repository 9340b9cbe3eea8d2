/*
 * Shows the course home screen as a ViewPager of up to two tabs, chosen from the saved
 * "appNavConfig" string: the live tab if it contains 直播课 and the micro-course tab if it contains
 * 微课. Pages and the RadioGroup stay in sync both ways. onPageSelected checks a radio button, and
 * onCheckedChanged moves the pager. The choose text opens a filter popup, and its selection is
 * written into the CourseListFragment now visible, which then reloads from page 1. The search icon
 * routes to "/course/search". Outside callers can pick the outer page, and the live tab's inner
 * sub-tab, through the setCurrentFragment overloads.
 */
package com.example.module_course.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_course.Adapter.MyFragmentPagerAdapter;
import com.example.module_course.utils.MyChoosePopupWindow;
import com.wb.baselib.fragment.LazyFragment;
import com.wb.baselib.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

/**
 * 课程  首页
 */

public class CourseFragment extends LazyFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Pages in the order initView adds them, so a ViewPager position indexes straight into this
     * list; displayDialog relies on that to find the visible page.
     */
    private List<Fragment> fragments;
    private RadioGroup classChooseGroup;
    private RadioButton weiClassRadio;
    private RadioButton livingClassRadio;
    private ViewPager courseViewPager;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private TextView chooseText;
    private MyChoosePopupWindow myPopupWindow;
    /**
     * Null unless appNavConfig contains 直播课; setCurrentFragment(int, int) checks for that.
     */
    private LiveFragment liveFragment;
    /**
     * Null unless appNavConfig contains 微课.
     */
    private CourseListFragment weiFragment;
    private ImageView searchIv;

    public static CourseFragment newInstance() {

        return new CourseFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.course_info);
        initView();
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.choose_text) {
            displayDialog();
        } else if (id == R.id.search_iv) {
            //跳转课程搜索页面
            ARouter.getInstance().build("/course/search").navigation();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Position 0 checks the live radio and position 1 the micro-course radio, the same mapping
        // onCheckedChanged uses the other way round.
        switch (i) {
            case 0:
                classChooseGroup.check(R.id.living_class_radio);
                break;

            case 1:
                classChooseGroup.check(R.id.wei_class_radio);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void initView() {
        classChooseGroup = (RadioGroup) getViewById(R.id.class_choose_group);
        weiClassRadio = (RadioButton) getViewById(R.id.wei_class_radio);
        livingClassRadio = (RadioButton) getViewById(R.id.living_class_radio);
        courseViewPager = (ViewPager) getViewById(R.id.course_viewPager);
        chooseText = (TextView) getViewById(R.id.choose_text);
        searchIv = (ImageView) getViewById(R.id.search_iv);
        chooseText.setOnClickListener(this);
        searchIv.setOnClickListener(this);
        // Reads key "appNavConfig" from store "appNavConfig" with "" as default, so with no saved
        // config neither tab is added and the pager has no pages.
        String appNavConfig = SharedPrefsUtil.getValue(getContext(), "appNavConfig", "appNavConfig", "");
        fragments = new ArrayList<>();
        // A substring test, so any config text that contains 直播课 enables the live tab.
        if (appNavConfig.contains("直播课")) {
            livingClassRadio.setVisibility(View.VISIBLE);
            livingClassRadio.setOnClickListener(this);
            liveFragment = new LiveFragment();
            fragments.add(liveFragment);
        }

        if (appNavConfig.contains("微课")) {
            weiClassRadio.setVisibility(View.VISIBLE);
            weiClassRadio.setOnClickListener(this);
            weiFragment = CourseListFragment.newInstance("2", "weike");
            fragments.add(weiFragment);

        }

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        courseViewPager.setAdapter(myFragmentPagerAdapter);
        // A limit of 3 is more than the at most two pages, so every page stays alive and keeps its
        // loaded list and filters across swipes.
        courseViewPager.setOffscreenPageLimit(3);
        courseViewPager.addOnPageChangeListener(this);
        // The radio listener is attached last. From here on, check() in onPageSelected also fires
        // onCheckedChanged, which sets the pager back to the same item.
        classChooseGroup.setOnCheckedChangeListener(this);

    }

    /**
     * 弹出筛选框
     */
    public void displayDialog() {
        // A new popup is built on every tap, and the listener below is attached to that instance
        // only.
        myPopupWindow = new MyChoosePopupWindow(getActivity());
        myPopupWindow.showAtLocation(getViewById(R.id.drawer_layout),
                Gravity.RIGHT, 0, 0);

        myPopupWindow.setOnItemClickListener(new MyChoosePopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String course_name, String xueduan_id, String xueke_id, String nianji_id, String knowledge_point_id, String is_free) {
                int currentFragment = courseViewPager.getCurrentItem();
                CourseListFragment currentF = null;
                // Guards the get below when the config enabled no tab.
                if (fragments.isEmpty()) return;
                Fragment fragment = fragments.get(currentFragment);
                if (fragment instanceof LiveFragment) {
                    // Inner tab 0, 1 and 2 map to the living, preview and replay lists; any other
                    // index leaves currentF null, and the method returns below.
                    int currentItem = liveFragment.getViewPager().getCurrentItem();
                    if (currentItem == 0) {
                        currentF = liveFragment.getLiveLivingFragment();
                    } else if (currentItem == 1) {
                        currentF = liveFragment.getLiveYgFragment();
                    } else if (currentItem == 2) {
                        currentF = liveFragment.getLiveHfFragment();
                    }
                } else {
                    currentF = weiFragment;
                }
                if (null == currentF) return;
                // The filters are stored before the fetch because getData reads them from fields.
                // Passing page "1" makes onSuccess clear the old list, not append to it.
                currentF.setPage(1);
                currentF.setXueduan(xueduan_id);
                currentF.setXueke(xueke_id);
                currentF.setNianji(nianji_id);
                currentF.setZhishidian(knowledge_point_id);
                currentF.setLeixing(is_free);
                currentF.setCourseName(course_name);
                currentF.setPage(1);
                currentF.getData(String.valueOf(1));

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.living_class_radio) {
            courseViewPager.setCurrentItem(0);
        } else if (i == R.id.wei_class_radio) {
            courseViewPager.setCurrentItem(1);
        }

    }

    /**
     * 根据传入的index参数来设置选中的fragment页
     */
    @Override
    public void setCurrentFragment(int index) {
        // Null check because this can be called before initView has looked up the pager.
        super.setCurrentFragment(index);
        if (null != courseViewPager)
            courseViewPager.setCurrentItem(index);
    }

    @Override
    public void setCurrentFragment(int firstIndex, int secondIndex) {
        // firstIndex picks the outer page and secondIndex the live sub-tab. LiveFragment
        // null-checks its own pager, because that pager exists only after its lazy view creation.
        if (null != courseViewPager)
            courseViewPager.setCurrentItem(firstIndex);
        if (null != liveFragment){
            liveFragment.setCurrentFragment(secondIndex);
        }
    }
}
