/*
 * Shows the wallet screen: a balance fetched with the user-info request and a list of recharge
 * records fetched separately, plus a button that opens RechergeActivity. Unlike the MVP screens,
 * this activity calls its own setup methods in onCreate and subscribes to BasicsApiEngine requests
 * directly. Both requests run in onCreate and again in onResume. The user-info response also
 * overwrites the stored login info and saves it. The status view and pull-to-refresh follow only
 * the recharge request, and the balance is refreshed only by getUserInfo.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.MyRechergeAdapter;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.MyselfCreditsData;
import ly.rrnjnx.com.module_basic.bean.RechergeBean;
import ly.rrnjnx.com.module_basic.bean.TeacherIncomeBean;
import ly.rrnjnx.com.module_basic.bean.UserBean;

public class MyselfWalletActivity extends BaseActivity {
    private TopBarView top_bar_view;
    private TextView tv_money_num;
    private List<MyselfCreditsData> mList;
    private List<TeacherIncomeBean.IncomeListBean> list = new ArrayList<>();
    private MultipleStatusView multipleStatusView;
    private TextView tv_rechange;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_myself_wallet);
        // initView must run first because setListener and the request callbacks use the views it
        // looks up.
        initView(savedInstanceState);
        setListener();
        getStudentIncomeData();
        getUserInfo();
        // showContent then showLoading leaves the loading state visible until getStudentIncomeData
        // reports success or failure.
        multipleStatusView.showContent();
        multipleStatusView.showLoading();
        // Retry reloads only the recharge records, not the balance.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStudentIncomeData();
            }
        });

        // The refresh layout is looked up here rather than in initView, and pulling it reloads
        // only the recharge records.
        refreshLayout = (SmartRefreshLayout) this.getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, Utils.getContext());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getStudentIncomeData();
                // finishRefresh is called right after the request starts, so the indicator closes
                // before data arrives, and the status view shows the outcome instead.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate on each start and again on each return to this screen, for
        // example from the recharge screen opened by tv_rechange, so the balance and records are
        // fetched again at those points.
        getUserInfo();
        getStudentIncomeData();
    }


    /**
     * Loads the recharge records. Each success builds a fresh adapter, so the list is replaced and
     * never appended. A failure switches the status view to its error state.
     */
    private void getStudentIncomeData() {
        // The request carries an empty parameter map.
        BasicsApiEngine.getInstance().getApiService().Recherge(new HashMap<>())
                .compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result<RechergeBean>>(Utils.getContext()) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Only this request's failure changes the status view, and getUserInfo
                        // failures leave it alone.
                        multipleStatusView.showError();

                    }

                    @Override
                    public void onSuccess(Result<RechergeBean> rechergeBeanResult) {
                        List<RechergeBean.RechergeInfoBean> recherge_info = rechergeBeanResult.getData().getRecherge_info();
                        if (recherge_info.size() == 0)
                        {
                            multipleStatusView.showEmpty();
                        } else
                        {
                            multipleStatusView.showContent();
                            // A new adapter over the response list is set on each success instead
                            // of updating a shared list.
                            MyRechergeAdapter adapter = new MyRechergeAdapter(recherge_info);
                            listView.setAdapter(adapter);
                        }

                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        top_bar_view = getViewById(R.id.top_bar_view);
        tv_money_num = getViewById(R.id.tv_money_num);
        tv_rechange = getViewById(R.id.tv_rechange);
        listView = getViewById(R.id.p_lv);
        top_bar_view.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },"我的钱包");
        multipleStatusView = getViewById(R.id.multiplestatusview);

    }

    @Override
    protected void setListener() {
        tv_rechange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivityUtil.toNextActivity(MyselfWalletActivity.this,RechergeActivity.class);
            }
        });
    }



    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    public void showCreditList(){
    }
    /**
     * Fetches the user profile, copies phone, sex, avatar, balance and nickname into the stored
     * login bean, saves it through UserInfoUtils, and shows the balance. Failures are ignored, so
     * the balance text keeps whatever it showed before.
     */
    private void getUserInfo() {
        BasicsApiEngine.getInstance().getApiService().userinfo(new HashMap<>())
                .compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result<UserBean>>(Utils.getContext()) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onSuccess(Result<UserBean> result) {

                        UserBean.UserInfoBean userInfo = result.getData().getUser_info();
                        // The stored bean is edited and saved back, so later reads through
                        // UserInfoUtils get the refreshed profile and balance.
                        UserLoginBean loginBean = UserInfoUtils.getInstance().getUserLoginInfo();
                        int sex = userInfo.getSex();
                        String nick_name = userInfo.getNick_name();
                        String avatar = userInfo.getSmall_img();
                        String phone = userInfo.getPhone();
                        String money = userInfo.getLeft_xuedou();
                        loginBean.setPhone(phone);
                        // sex arrives as an int and is stored as its decimal string, for example 1
                        // becomes "1".
                        loginBean.setSex(String.valueOf(sex));
                        loginBean.setAvaUrl(avatar);
                        loginBean.setMoney(money+"");
                        loginBean.setUserN(nick_name);
                        UserInfoUtils.getInstance().saveLoginInfo(loginBean);

                        tv_money_num.setText(money);
                    }
                });
    }
}
