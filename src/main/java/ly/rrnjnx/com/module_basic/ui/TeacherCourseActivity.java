/*
 * Shows the teacher's courses as two swipeable tabs, live courses and micro-courses, under a top
 * bar with a title and a back button. The tab strip and the pager are joined by an
 * IndicatorViewPager, and CourseListTabAdapter pairs each fragment with the title at the same
 * index.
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
import ly.rrnjnx.com.module_basic.fragment.TeacherLivingFragment;
import ly.rrnjnx.com.module_basic.fragment.TeacherWeiFragment;

public class TeacherCourseActivity extends MvpActivity {

    private TopBarView top_bar_view;
    private MyViewPager mViewPage;
    private IndicatorViewPager indicatorViewPager;
    private ScrollIndicatorView scrollIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_class_detail);
        mViewPage = getViewById(R.id.my_view_pager);
        top_bar_view = getViewById(R.id.top_bar_view);
        scrollIndicatorView = getViewById(R.id.view_indicator);


        top_bar_view.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "我的课程");
        // Selected tab text takes main_bg and the others black; the text view is found by test_tv
        // inside each tab's layout.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener() {
            @Override
            public TextView getTextView(View tabItemView, int position) {
                return (TextView) tabItemView.findViewById(R.id.test_tv);
            }
        }.setColor(getResources().getColor(R.color.main_bg), Color.BLACK));
        // The sliding bar uses the same main_bg colour as the selected tab text.
        scrollIndicatorView.setScrollBar(new ColorBar(this,
                getResources().getColor(R.color.main_bg), 4));

        // Fragments and titles must stay in the same order and have equal length, because the
        // adapter pairs them by index.
        List<Fragment> fragments = new ArrayList<>();


        fragments.add(new TeacherLivingFragment());
        fragments.add(new TeacherWeiFragment());

        List<String> tiltle = new ArrayList<>();
        tiltle.add("直播课");
        tiltle.add("微课");


        // A limit of 2 keeps both tab pages alive when switching, so neither fragment is rebuilt.
        mViewPage.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, mViewPage);

        CourseListTabAdapter adapter = new CourseListTabAdapter(getSupportFragmentManager(), this, fragments, tiltle);
        indicatorViewPager.setAdapter(adapter);
    }

    /**
     * No presenter is created for this screen; all setup is done in onCreate.
     */
    @Override
    protected BasePreaenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
