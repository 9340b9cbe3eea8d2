/*
 * Shows the user's saved items in two swipeable tabs, course favourites and test favourites, with
 * a scroll indicator linked to the pager. All setup happens in onCreate; this screen creates no
 * presenter and leaves the other lifecycle hooks empty.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.wb.baselib.adapter.CourseListTabAdapter;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.view.MyViewPager;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.fragment.MySaveCourseFragment;
import ly.rrnjnx.com.module_basic.fragment.MySaveTestFragment;

public class MySaveCourseActivity extends MvpActivity {

    private TopBarView my_save_topBar;
    private MyViewPager mViewPage;
    private ScrollIndicatorView scrollIndicatorView;
    private IndicatorViewPager indicatorViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_save);
        my_save_topBar = (TopBarView) getViewById(R.id.my_save_topBar);
        my_save_topBar.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, "我的收藏");
        mViewPage = (MyViewPager) getViewById(R.id.my_view_pager);
        scrollIndicatorView = (ScrollIndicatorView) getViewById(R.id.view_indicator);
        // As tabs change, the text view R.id.test_tv in each tab item switches its color between
        // main_bg and black.
        scrollIndicatorView.setOnTransitionListener(
                new OnTransitionTextListener() {
                    @Override
                    public TextView getTextView(View tabItemView, int position) {
                        return (TextView) tabItemView.findViewById(R.id.test_tv);
                    }
                }.setColor(getResources().getColor(R.color.main_bg), Color.BLACK));
        // The tab underline is a ColorBar in the main_bg color with 4 as its size.
        scrollIndicatorView.setScrollBar(new ColorBar(this, getResources().getColor(R.color.main_bg), 4));

        // Fragment order must match mTitleList order: index 0 is the course fragment and its
        // title, and index 1 is the test fragment and its title.
        List<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(new MySaveCourseFragment());
        mFragmentList.add(new MySaveTestFragment());

        List<String> mTitleList = new ArrayList<>();
        mTitleList.add("课程收藏");
        mTitleList.add("试题收藏");
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        mViewPage.setOffscreenPageLimit(2);
        // IndicatorViewPager joins the indicator and the pager, so a tap or a swipe on either
        // keeps the two in step.
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, mViewPage);
        CourseListTabAdapter courseListAdapter = new CourseListTabAdapter(getSupportFragmentManager(), this
                , mFragmentList, mTitleList);
        indicatorViewPager.setAdapter(courseListAdapter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected BasePreaenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
