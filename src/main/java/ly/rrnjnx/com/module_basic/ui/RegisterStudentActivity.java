/*
 * Runs student sign-up. initView binds the form and the agreement links, setListener routes taps
 * to onClick, and onClick copies the trimmed field text into fields before Regist checks them in a
 * fixed order and sends them to the registration API. SMS code requests and the grade list go
 * through RegistPresenter, which reports back through the RegistView callbacks such as
 * getCodeSuccess and showGradleSelectDialog. The picked grade is held in selectGrade and must be
 * set before a request is sent. An RxBus subscription taken in initView lets other screens close
 * this one and is released in onDestroy.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.thefinestartist.finestwebview.FinestWebView;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.rx.RxBus;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.PhoneUtils;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.StrUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.GradlePicker;
import com.wb.baselib.view.TimeButton;

import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.GradeBean;
import ly.rrnjnx.com.module_basic.bean.LoginBean;
import ly.rrnjnx.com.module_basic.bean.RegistBean;
import ly.rrnjnx.com.module_basic.mvp.contract.RegistContract;
import ly.rrnjnx.com.module_basic.mvp.presenter.RegistPresenter;
import ly.rrnjnx.com.module_basic.out.RxBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements RegistContract.RegistView so the presenter made in onCreatePresenter can report
 * loading, errors, SMS success and the grade list back to this screen.
 */
public class RegisterStudentActivity extends MvpActivity<RegistPresenter> implements RegistContract.RegistView {
    private ImageView backImg;

    private EditText regist_code_et;


    private EditText regist_account_et;


    private TimeButton regist_code_tb;
    private EditText regist_name_et;
    private EditText regist_pwd_et;
    private EditText regist_invite_code_et;
    private TextView regist_next_tv;

    /**
     * current, name, psw, code and invite_code are copies of the trimmed field text taken on each
     * confirm tap; Regist reads only these copies, never the EditTexts.
     */
    private String current;
    private String name;
    private String psw;
    private String code;
    private String invite_code;

    private String targetPhone;

    private TextView service_contract_detail;
    private Subscription subscription;
    /**
     * Mirrors the agreement checkbox and is written only by the listener in setListener, so it is
     * false until the box is ticked.
     */
    private boolean isTx;
    private CheckBox xy_cb;
    private TextView regist_gradle_tv;
    /**
     * Grade picked in the dialog; stays null until an item is chosen, and Regist refuses to submit
     * while it is null.
     */
    private GradeBean selectGrade;


    private TextView go_regist_teacher_tv;
    /**
     * Set on the first confirm tap made with the box unticked, so the reminder toast is shown
     * once; later taps skip the agreement check and go straight to validation.
     */
    private boolean hasShowProtocalTip;


    // Message 1 requests an SMS code for the entered phone number
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mPresenter.sendSmsCode( regist_account_et.getText().toString().trim());

            }

        }
    };

    @Override
    protected RegistPresenter onCreatePresenter() {
        // Called by MvpActivity to create mPresenter; passing this is what sends the presenter's
        // callbacks to the RegistView methods below.
        return new RegistPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_register_student);
        backImg = getViewById(R.id.backImg);

        go_regist_teacher_tv = getViewById(R.id.go_regist_teacher_tv);
        regist_next_tv = getViewById(R.id.regist_confirm_tv);
        regist_account_et = getViewById(R.id.regist_account_et);
        regist_code_et = getViewById(R.id.regist_code_et);
        regist_code_tb = getViewById(R.id.regist_code_tb);
        regist_name_et = getViewById(R.id.regist_name_et);
        regist_pwd_et = getViewById(R.id.regist_pwd_et);
        regist_invite_code_et = getViewById(R.id.regist_invite_code_et);
        service_contract_detail = getViewById(R.id.service_contract_detail);
        regist_gradle_tv = getViewById(R.id.regist_gradle_tv);
        xy_cb = getViewById(R.id.xy_cb);

        // RxBus events are handled on the main thread: type 0 just closes this screen, type 1
        // first posts a type 2 event for other listeners and then closes, and any other type is
        // ignored.
        subscription = RxBus.getDefault().register(RxBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxBean>() {
                    @Override
                    public void call(RxBean s) {
                        if (s.getRxBeanType() == 0) {
                            finish();
                        } else if (s.getRxBeanType() == 1) {
                            RxBus.getDefault().post(new RxBean(2));

                            finish();
                        }
                    }
                });
        // StrUtils marks the agreement title inside the full sentence with R.color.red, and
        // getResult gives the styled text shown on the label.
        StrUtils strUtils = new StrUtils(this, "已阅读并同意《用户协议》、", "《用户协议》、", R.color.red).fillColor();
        service_contract_detail.setText(strUtils.getResult());

        // Both agreement labels open their page through the one cached builder from
        // getWebViewBuilder.
        service_contract_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebViewBuilder().show("https://static.app.example/page/protocal.html");
            }
        });
        getViewById(R.id.privacy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebViewBuilder().show("https://static.app.example/page/private.html");
            }
        });


    }

    // Lazily builds the in-app browser used for the agreement pages
    private FinestWebView.Builder getWebViewBuilder() {
        // Built on the first tap and reused after that, so both links share one setup; the
        // progress bar height is 3 dp turned into pixels for this screen's density.
        if (webViewBuilder == null) {
            webViewBuilder = new FinestWebView.Builder(this)
                    .titleDefault("正在加载...")
                    .updateTitleFromHtml(true)
                    .toolbarScrollFlags(5)
                    .iconDefaultColorRes(R.color.white)
                    .showIconMenu(false)
                    .titleSizeRes(R.dimen.title2)
                    .webViewJavaScriptEnabled(true)
                    .progressBarHeight(PhoneUtils.dip2px(this, 3.0F))
                    .progressBarColorRes(R.color.white)
                    .titleColorRes(R.color.white)
                    .toolbarColorRes(R.color.main_bg)
                    .statusBarColorRes(R.color.main_bg)
                    .backPressToClose(false)
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .showUrl(false);
        }
        return webViewBuilder;
    }

    /**
     * Null until getWebViewBuilder first runs.
     */
    private FinestWebView.Builder webViewBuilder;

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // These views use the activity itself as click listener, so their taps all land in
        // onClick; the checkbox instead writes isTx directly.
        backImg.setOnClickListener(this);
        go_regist_teacher_tv.setOnClickListener(this);
        regist_next_tv.setOnClickListener(this);
        regist_code_tb.setOnClickListener(this);
        regist_gradle_tv.setOnClickListener(this);
        xy_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTx = isChecked;
            }
        });

    }


    @Override
    public void onClick(View v) {
        // The base handler runs first, then the tap is dispatched by view id; any other id does
        // nothing here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.backImg) {
            finish();
        } else if (id == R.id.go_regist_teacher_tv) {
            // Opens the teacher form and finishes this one, so going back does not return to the
            // student form.
            ToActivityUtil.toNextActivityAndFinish(RegisterStudentActivity.this, RegisterTeacherActivity.class);
        } else if (id == R.id.regist_confirm_tv) {
            if (!isTx && !hasShowProtocalTip) {
                hasShowProtocalTip = true;
                showErrorMsg("请先阅读并同意用户协议");
                return;
            }

            // Fields are read only now, at submit time, so text corrected after a failed attempt
            // is picked up on the next tap.
            current = regist_account_et.getText().toString().trim();
            code = regist_code_et.getText().toString().trim();
            psw = regist_pwd_et.getText().toString().trim();
            name = regist_name_et.getText().toString().trim();
            invite_code = regist_invite_code_et.getText().toString().trim();
            Regist();
        } else if (id == R.id.regist_code_tb) {
            // Sends whatever number is typed, even a blank one; validation of it is left to the
            // presenter, and getCodeSuccess is the callback that starts the countdown.
            mPresenter.sendSmsCode(regist_account_et.getText().toString().trim());
        } else if (id == R.id.regist_gradle_tv) {
            mPresenter.getGradleInfo();
        }
    }


    /**
     * Checks run in order: phone present, phone format, name, SMS code, password, grade. The first
     * failure shows its toast and returns with no request sent; for example, a valid phone with a
     * blank name shows only the name message. Only when every check passes is the request built.
     */
    private void Regist() {

        if (current == null || current.equals("")) {
            showToast(Utils.getContext().getResources().getString(R.string.main_phone_null));
            return;
        }
        if (!PhoneUtils.isMobileNO(current)) {
            showToast(Utils.getContext().getResources().getString(R.string.main_phone_error));
            return;
        }
        if (name == null || name.equals("")) {
            showToast(Utils.getContext().getResources().getString(R.string.main_name_null));
            return;
        }
        if (code == null || code.equals("")) {
            showToast(Utils.getContext().getResources().getString(R.string.main_sms_code_null));
            return;
        }
        if (psw == null || psw.equals("")) {
            showToast(Utils.getContext().getResources().getString(R.string.main_pwd_null));
            return;
        }
        if (selectGrade == null) {
            showToast(Utils.getContext().getResources().getString(R.string.main_gradle_null));
            return;
        }

        // The invite code is optional and is sent as an empty string when left blank, so the key
        // is always present in the map.
        if (invite_code == null || invite_code.equals("")) {
            invite_code = "";
        }
        // type 1 marks a student account and nianji_id carries the chosen grade's id; the map is
        // passed through ObjectUtils.sortMapByKey before it reaches registUser.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", current);
        map.put("name", name);
        map.put("password", psw);
        map.put("code", code);
        map.put("type", String.valueOf(1));
        map.put("nianji_id", selectGrade.getId());
        map.put("invite_code",invite_code);
        BasicsApiEngine.getInstance().getApiService().registUser(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<RegistBean>>switchThread())
                .subscribe(new BaseObserver<Result<RegistBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<RegistBean> response) {
                        // Reuses the stored login info, or a new UserLoginBean if none is stored,
                        // and replaces only its token before saving it back; the screen then
                        // closes without opening another.
                        String token = response.getData().getUser_info().getToken();
                        UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
                        if (userLoginInfo == null) {
                            userLoginInfo = new UserLoginBean();
                        }
                        userLoginInfo.setToken(token);
                        UserInfoUtils.getInstance().saveLoginInfo(userLoginInfo);
                        showToast("注册成功");
                        finish();
                    }

                    @Override
                    public void onFail(ApiException t) {
                        // A failed request shows the exception's message as is and leaves the form
                        // filled in for another try.
                        showToast(t.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the subscription from initView so that events posted after this screen is gone
        // no longer reach it and call finish on it.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        super.onDestroy();
    }


    @Override
    public void showErrorMsg(String msg) {
        showToast(msg);
    }

    @Override
    public boolean isAllImage() {
        return true;
    }

    @Override
    public void showLoadView(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadView() {
        hidLoadDiaLog();
    }

    @Override
    public void getCodeSuccess() {
        // Sets the button labels and a countdown of 60 * 1000 ms, which is 60 seconds, then starts
        // it.
        regist_code_tb.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000L);
        regist_code_tb.setIsStarTime();
    }

    @Override
    public void registSuccess(LoginBean.UserBean userBean, String phone) {
        // Keeps the phone, stores the user's token in shared preferences under the key token, and
        // opens LoginActivity with the pair phone and targetPhone; this screen stays open.
        targetPhone = phone;
        SharedPrefsUtil.putValue(Utils.getContext(), "token", "token", userBean.getToken());
        ToActivityUtil.toNextActivity(this, LoginActivity.class,
                new String[][]{{"phone", targetPhone}});
    }

    @Override
    public void showGradleSelectDialog(List<GradeBean> nianji_list) {
        // The picker shows the list the presenter supplied; picking an item both stores it for
        // Regist and shows its name on the grade label.
        GradlePicker<GradeBean> gradlePicker = new GradlePicker<>(this, nianji_list);
        gradlePicker.setOnItemPickListener(new GradlePicker.OnItemPickListener<GradeBean>() {
            @Override
            public void onItemPicked(int index, GradeBean item) {
                selectGrade = item;
                regist_gradle_tv.setText(item.getName());
            }
        });
        gradlePicker.show();
    }

}
