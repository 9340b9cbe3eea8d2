/*
 * Shows a course package's list of videos and lets the user buy the package. onCreate reads the
 * package id, name, picture and price from the Intent, binds views and starts getUserInfo, which
 * only refreshes the stored login profile; the list itself is loaded by getData, which onResume
 * calls each time the screen comes forward. getData sets hasBuy and buyPrice from the server
 * reply, fills the ListView and calls updateStudyButton to pick the button label. Tapping the
 * study button when not bought either calls BuyClass straight away for a zero price or opens a
 * two-item payment dialog.
 */
package com.example.module_course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.classic.common.MultipleStatusView;
import com.example.module_course.Adapter.TaoInfoAdapter;
import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.BuyClassBean;
import com.example.module_course.bean.TaoInfoBean;
import com.example.module_course.bean.UserBean;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

@Route(path = "/course/tao_info")
public class TaoInfoActivity extends BaseActivity {

    private TextView taoNum;
    private Button taoStudy;
    /**
     * Package id from the Intent extra "id"; sent as package_id when loading the list and as
     * course_id when paying or buying.
     */
    private String id_2 = "";
    private String name = "";
    /**
     * Starts as the Intent "price" extra and is overwritten by the server's taoCanPrice on each
     * successful getData, so payment and the button label use the latest value.
     */
    private String buyPrice = "";
    private String study_pic = "";
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView multipleStatusView;
    /**
     * True only when the last getData reply had had_buy equal to 1; stays false until the first
     * reply arrives.
     */
    private boolean hasBuy;
    private ListView listView;
    private ImageView taoBackImage;
    /**
     * Replaced wholesale on each successful getData; the fallback branch of onClick opens its
     * first element.
     */
    private List<TaoInfoBean.CourseListBean> course_list;
    /**
     * Read once from the stored login info in initView and compared with "2" in updateStudyButton.
     */
    private String sf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_info);

        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        study_pic = intent.getStringExtra("pic");
        buyPrice = intent.getStringExtra("price");


        // initView must run before the two listeners are set, because it is what assigns
        // taoBackImage and taoStudy; both clicks go to this activity's onClick.
        initView(savedInstanceState);
        taoBackImage.setOnClickListener(this);
        taoStudy.setOnClickListener(this);

        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.showContent();
        // The loading state stays up until getData reports content, empty or error.
        multipleStatusView.showLoading();
        //多状态切换重试
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showLoading();
                getData();
            }
        });
        // The reply is only written into the stored login bean (phone, sex, avatar, money,
        // nickname); nothing on this screen displays it.
        getUserInfo();
        refreshLayout = getViewById(R.id.refreshLayout);

        RefreshUtils.getInstance().initRefreSh(refreshLayout, Utils.getContext());


        //上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // getData sends no page number, so load-more fetches the same whole list again,
                // and the spinner is closed right away rather than when the reply lands.
                getData();
                refreshLayout.finishLoadmore();
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
                refreshLayout.finishRefresh();

            }
        });


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        taoBackImage = getViewById(R.id.tao_back);

        taoNum = getViewById(R.id.tao_num);
        listView = getViewById(R.id.p_lv);

        taoStudy = getViewById(R.id.tao_study_btn);


        // Captured once; a later change to the stored login info does not affect the button until
        // the activity is recreated.
        UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
        sf = userLoginInfo.getSf();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tao_back) {
            finish();
        } else if (viewId == R.id.tao_study_btn) {
            // Once hasBuy is true the click does nothing here.
            if (!hasBuy) {
                UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
                userLoginInfo.getMoney();
                double buyPrice1 = Double.parseDouble(buyPrice);
                // A price such as "0" or "0.00" parses to 0.0 and skips the payment dialog, buying
                // through BuyClass instead.
                if (buyPrice1 == 0) {
                    BuyClass();
                    return;
                }
                List<String> fastList = new ArrayList<>();
                fastList.add("支付宝支付");
                fastList.add("微信支付");
                // Shared by both payment choices; the amount is added only after the user picks an
                // item.
                HashMap<String, String> map = new HashMap<>();
                map.put("course_id", id_2);
                StyledDialog.buildBottomItemDialog(fastList, "购买", new MyItemDialogListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        // Position 0 (first list item) goes through toZfbPay with a callback,
                        // position 1 through toWxPay with none, so only the first path updates the
                        // button immediately; otherwise it changes on the next getData from
                        // onResume.
                        switch (position) {
                            case 0:
                                map.put("amount", buyPrice);
                                com.example.module_course.utils.Utils.toZfbPay(TaoInfoActivity.this, map,
                                        new com.example.module_course.utils.Utils.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Disabling the button stops a second purchase attempt on
                                        // this screen.
                                        taoStudy.setEnabled(false);
                                        taoStudy.setText("已经购买");
                                    }

                                    @Override
                                    public void onFail(ApiException e) {
                                    }
                                });
                                break;
                            case 1:
                                map.put("amount", buyPrice);
                                com.example.module_course.utils.Utils.toWxPay(TaoInfoActivity.this, map);
                                break;
                        }
                    }
                }).show();
            }
        } else {
            // Any other clicked view opens the detail screen for the first course of the loaded
            // list.
            String[] keys = new String[]{"course_id"};
            ToActivityUtil.toNextActivity(this, ClassInfoActivity.class, keys, new Object[]{course_list.get(0).getId()});
        }
    }

    private void getData() {
        HashMap<String, String> arrayMap = new HashMap<>();
        arrayMap.put("package_id", id_2);

        CourseApiEngine.getInstance().getApiService().taoinfo_list(ObjectUtils.sortMapByKey(arrayMap)).compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<TaoInfoBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<TaoInfoBean> taoInfoBeanResult) {
                TaoInfoBean data = taoInfoBeanResult.getData();
                hasBuy = data.getHad_buy() == 1;
                // The server price replaces the Intent price before the button label is built from
                // it.
                buyPrice = String.valueOf(data.taoCanPrice);
                updateStudyButton();
                course_list = data.getCourse_list();
                // Fewer than 10 courses is treated as the last page: for 7 courses
                // stopRefresh(true) marks load-more finished and disables it, while 10 or more
                // keeps it enabled.
                if (course_list.size() < 10) {
                    stopRefresh(true);
                } else {
                    stopRefresh(false);
                }
                // An empty package shows the empty state and leaves the previous adapter and count
                // text untouched.
                if (course_list.size() == 0) {
                    multipleStatusView.showEmpty();
                } else {

                    taoNum.setText("该套餐包含" + course_list.size() + "个视频");
                    multipleStatusView.showContent();
                    // A new adapter is built each time, so reloads replace the list rather than
                    // append to it.
                    TaoInfoAdapter taoInfoAdapter = new TaoInfoAdapter(course_list);
                    listView.setAdapter(taoInfoAdapter);

                    taoInfoAdapter.setOnItemClickListener(new TaoInfoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, String id) {
                            String[] keys = new String[]{"course_id"};
                            ToActivityUtil.toNextActivity(TaoInfoActivity.this, ClassInfoActivity.class, keys, new Object[]{id});
                        }
                    });

                }
            }

            @Override
            public void onFail(ApiException e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                multipleStatusView.showError();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Closes both spinners; true marks load-more finished and turns it off, false turns it back
     * on.
     */
    public void stopRefresh(boolean onLoad) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(onLoad);
        refreshLayout.setEnableLoadmore(!onLoad);
    }


    /**
     * Buys without going through a payment provider; onClick reaches it only when the price parses
     * to zero.
     */
    public void BuyClass() {
        HashMap<String, String> arrayMap = new HashMap<>();
        arrayMap.put("course_id", id_2);
        CourseApiEngine.getInstance().getApiService().buy_class(ObjectUtils.sortMapByKey(arrayMap)).compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<BuyClassBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<BuyClassBean> buyClassBeanResult) {
                showToast("购买成功");
                UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
                // Lowers the locally stored balance without asking the server: money "50" and
                // price "0" store "50.0". Both strings must parse as doubles.
                userLoginInfo.setMoney(String.valueOf(Double.parseDouble(userLoginInfo.getMoney()) - Double.parseDouble(buyPrice)));
                UserInfoUtils.getInstance().saveLoginInfo(userLoginInfo);
                taoStudy.setText("进入学习");
                // Reloading fetches the new had_buy flag so updateStudyButton can show the bought
                // state.
                getData();
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * Copies the current profile from the server into the stored login bean and saves it; failures
     * are ignored.
     */
    public void getUserInfo() {
        HashMap<String, String> arrayMap = new HashMap<>();
        CourseApiEngine.getInstance().getApiService().userinfo(arrayMap).compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<UserBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<UserBean> userBeanResult) {
                UserBean data = userBeanResult.getData();
                UserBean.UserInfoBean user_info = data.getUser_info();

                UserLoginBean userLoginBean = UserInfoUtils.getInstance().getUserLoginInfo();

                int sex = user_info.getSex();
                String nick_name = user_info.getNick_name();
                String avaUrl = user_info.getSmall_img();
                String phone = user_info.getPhone();
                String left_xuedou = user_info.getLeft_xuedou();


                userLoginBean.setPhone(phone);
                userLoginBean.setSex(String.valueOf(sex));
                userLoginBean.setAvaUrl(avaUrl);
                // The stored money comes from left_xuedou, which BuyClass later parses as a
                // double.
                userLoginBean.setMoney(left_xuedou);
                userLoginBean.setUserN(nick_name);

                UserInfoUtils.getInstance().saveLoginInfo(userLoginBean);
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so this is also the first load, and it refreshes the bought
        // state after returning from payment or a course screen.
        getData();
    }

    private void updateStudyButton() {
        // sf equal to "2" takes priority: the button reads as enter-study and stays enabled
        // whatever hasBuy is. Otherwise the price is formatted into the taocan_buy string
        // resource.
        if (sf.equals("2")) {
            taoStudy.setText("进入学习");
        } else if (hasBuy) {
            taoStudy.setText("已经购买");
            taoStudy.setEnabled(false);
        } else {
            taoStudy.setText(String.format(getResources().getString(R.string.taocan_buy), buyPrice));
        }
    }
}
