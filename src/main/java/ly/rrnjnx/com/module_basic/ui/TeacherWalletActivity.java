/*
 * Shows the teacher's balance and two tabs, withdrawals and earnings, and links to the withdrawal
 * screen. The balance comes from the stored login info in UserInfoUtils. It is read once in
 * onCreate and again in onResume, so a value updated while another screen was open is shown on
 * return. The tabs are set up the same way as on the course screen: a ScrollIndicatorView and a
 * MyViewPager joined by IndicatorViewPager, with fragments and titles paired by index.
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
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.view.MyViewPager;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.fragment.TeacherEarningFragment;
import ly.rrnjnx.com.module_basic.fragment.TeacherIncomeFragment;

public class TeacherWalletActivity extends MvpActivity {

    private TopBarView teacher_course_topBar;
    private MyViewPager mViewPage;

    private IndicatorViewPager indicatorViewPager;
    private ScrollIndicatorView scrollIndicatorView;
    private TextView tv_rechange;
    /**
     * Balance text; it must be bound in onCreate before onResume writes to it.
     */
    private TextView tv_money_num;


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored balance each time the screen returns to the front, for example after
        // coming back from TakeOutMoneyActivity.
        String money = UserInfoUtils.getInstance().getUserLoginInfo().getMoney();
        tv_money_num.setText(money);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_wallet);

        String money = UserInfoUtils.getInstance().getUserLoginInfo().getMoney();
        tv_rechange = getViewById(R.id.tv_rechange);
        tv_money_num = getViewById(R.id.tv_money_num);
        tv_money_num.setText(money);
        // Clicks on the withdraw link go to this activity's onClick.
        tv_rechange.setOnClickListener(this);
        mViewPage = getViewById(R.id.my_view_pager);
        teacher_course_topBar = getViewById(R.id.teacher_wallet_topBar);
        scrollIndicatorView = getViewById(R.id.view_indicator);



        teacher_course_topBar.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "我的钱包");


        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener() {
            @Override
            public TextView getTextView(View tabItemView, int position) {
                return (TextView) tabItemView.findViewById(R.id.test_tv);
            }
        }.setColor(getResources().getColor(R.color.main_bg), Color.BLACK));
        scrollIndicatorView.setScrollBar(new ColorBar(this,
                getResources().getColor(R.color.main_bg), 4));

        List<Fragment> fragments = new ArrayList<>();

        // The income fragment goes with the first title and the earning fragment with the second,
        // so keep both lists in the same order.
        fragments.add(new TeacherIncomeFragment());
        fragments.add(new TeacherEarningFragment());


        List<String> tiltle = new ArrayList<>();

        tiltle.add("我的提现");
        tiltle.add("我的收益");


        // Both tab pages are kept alive across swipes.
        mViewPage.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, mViewPage);

        CourseListTabAdapter adapter = new CourseListTabAdapter(getSupportFragmentManager(), this, fragments, tiltle);
        indicatorViewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if ( v.getId() == R.id.tv_rechange ){
            // Opens the withdrawal screen; the balance is read again in onResume when the user
            // comes back.
            ToActivityUtil.toNextActivity(this, TakeOutMoneyActivity.class);
        }
    }

    /**
     * No presenter is used on this screen; all setup is done in onCreate.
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
