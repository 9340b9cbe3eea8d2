/*
 * Runs the login screen: a phone-and-password login through the presenter, and QQ or WeChat login
 * that gets an openid from JpushUtils and posts it with LoginOther. Both login paths save a
 * UserLoginBean, store the area and school ids in fields, and then ask the presenter for the
 * navigation config. When that config arrives, getAppNavConfigSuccess stores it, tags the device
 * in JPush with those ids and calls processLaunch, which opens MainActivity according to the
 * launch_mode extra. The share config is requested on resume and on social-login taps until the
 * presenter delivers one, and that delivery also sets up sharing.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jpush.android.api.JPushInterface;

import com.hss01248.dialog.interfaces.MyDialogListener;
import com.thefinestartist.finestwebview.FinestWebView;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.appconfig.ShapeTypeConfig;
import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.interfaces.JuspLoginCall;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.GsonUtils;
import com.wb.baselib.utils.JpushUtils;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.PhoneUtils;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.StrUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.utils.VideoInit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ly.rrnjnx.com.jshape_common.JShareApp;
import ly.rrnjnx.com.jshape_common.JShareBean;
import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.AppNavConfigBean;
import ly.rrnjnx.com.module_basic.bean.LoginBean;
import ly.rrnjnx.com.module_basic.bean.LoginOtherBean;
import ly.rrnjnx.com.module_basic.mvp.contract.LoginContract;
import ly.rrnjnx.com.module_basic.mvp.presenter.LoginPresenter;
import ly.rrnjnx.com.module_basic.utils.MainUtils;

public class LoginActivity extends MvpActivity<LoginPresenter> implements LoginContract.LoginView {

    private static final String TAG = "LoginActivity";

    /**
     * Copy of the agreement checkbox state, updated by the listener set in setListener and read
     * only when the login button is tapped.
     */
    private boolean isTy;
    /**
     * Set on the first blocked login tap, so the agreement toast stops login once and later taps
     * go on to the presenter whatever isTy holds.
     */
    private boolean hasShowProtocalTip;

    /**
     * 账号
     **/
    private EditText login_phone;

    /**
     * 密码
     **/
    private EditText login_pwd;

    /**
     * 注册
     **/
    private TextView login_regist_tv;

    /**
     * 忘记密码
     **/
    private TextView login_forget_tv;

    /**
     * 登录
     **/
    private TextView login_sign_tv;

    /**
     * Last phone and password read from the inputs and passed to the presenter; they are written
     * on each login tap.
     */
    private String targetPhone;
    private String pwd;
    /**
     * Filled by loginSuccess or the LoginOther success handler, and read later in
     * getAppNavConfigSuccess to build the JPush tags, so they must be set before the navigation
     * config request goes out.
     */
    private String areaId;
    private String schoolId;
    /**
     * Stays null until getAppConfigSuccess runs; while it is null, onResume and the QQ and WeChat
     * taps ask the presenter for the config again.
     */
    private JShareBean jShareBean;
    private TextView tx_tv;
    private CheckBox xy_cb;
    private ImageView QQLogin;
    private ImageView WXLogin;

    /**
     * Handles a new intent delivered to the running activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so the getIntent calls below read the new extras and not the
        // ones that first started the activity.
        setIntent(intent);
        String phone = intent.getStringExtra("phone");
        // Prefills the phone input from the phone extra; login_phone must already be bound by
        // initView.
        login_phone.setText(phone);
        mode = getIntent().getStringExtra("launch_mode");
        chapter_id = getIntent().getStringExtra("chapter_id");
        course_id = getIntent().getStringExtra("course_id");
    }

    @Override
    protected LoginPresenter onCreatePresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Fires on every return to the screen, so a failed config fetch is retried until jShareBean is
     * set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(jShareBean == null){
            mPresenter.getAppConfig();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Launch parameters read from the intent in initView and onNewIntent and used only by
     * processLaunch after a login succeeds.
     */
    String mode;
    String chapter_id;
    String course_id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mode = getIntent().getStringExtra("launch_mode");
        chapter_id = getIntent().getStringExtra("chapter_id");
        course_id = getIntent().getStringExtra("course_id");

        // Views are looked up only after the layout is set, because getViewById searches the
        // content view.
        setContentView(R.layout.main_activity_login);
        login_regist_tv = (TextView) getViewById(R.id.login_regist_tv);
        login_forget_tv = (TextView) getViewById(R.id.login_forget_tv);
        login_sign_tv = (TextView) getViewById(R.id.myself_login);
        login_phone = (EditText) getViewById(R.id.login_phone);
        login_pwd = (EditText) getViewById(R.id.login_pwd);
        QQLogin = (ImageView) getViewById(R.id.QQLogin);
        WXLogin = (ImageView) getViewById(R.id.WXLogin);


        tx_tv = (TextView) getViewById(R.id.tx_tv);
        xy_cb = (CheckBox) getViewById(R.id.xy_cb);
        // Builds the agreement text with the given span shown in R.color.red; tapping the whole
        // text opens the agreement page in the shared web view.
        StrUtils strUtils = new StrUtils(this, "已阅读并同意《用户协议》、", "《用户协议》、", R.color.red).fillColor();
        tx_tv.setText(strUtils.getResult());
        tx_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebViewBuilder().show("https://static.example/page/protocal.html");
            }
        });
        TextView privacy_tv = (TextView) getViewById(R.id.privacy_tv);
        privacy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebViewBuilder().show("https://static.example/page/private.html");
            }
        });
    }

    /**
     * Created lazily by getWebViewBuilder and reused by both the agreement link and the privacy
     * link.
     */
    private FinestWebView.Builder webViewBuilder;


    /**
     * Returns the cached builder, creating and styling it on the first call, so both pages open
     * with the same toolbar, colors and animations.
     */
    private FinestWebView.Builder getWebViewBuilder() {
        if (webViewBuilder == null) {
            webViewBuilder = new FinestWebView.Builder(this)
                //主页样式配置
                    .titleDefault("正在加载...")//标题名称
                    .updateTitleFromHtml(true)//是否需要进入后自动更新标题
                    .toolbarScrollFlags(5)//AppBarLayout布局的行为 SCROLL | ENTER_ALWAYS，进入离开都可滑动
                    .iconDefaultColorRes(R.color.white)//默认icon的颜色
                    .showIconMenu(false)//是否需要显示更多的右边的图标
                    .titleSizeRes(R.dimen.title2)//标题的文字大小
                    .webViewJavaScriptEnabled(true)//是否支持js调用
                    .progressBarHeight(PhoneUtils.dip2px(this, 3))//高度
                    .progressBarColorRes(R.color.white)//进度条颜色
                    .titleColorRes(R.color.white)//标题的文字颜色
                    .toolbarColorRes(R.color.main_bg)//toolbar背景色
                    .statusBarColorRes(R.color.main_bg)//statusBar 背景色
                    .backPressToClose(false)//返回键是否直接关闭页面
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .showUrl(false);//不显示地址
        }
        return webViewBuilder;
    }

    /**
     * The five click targets all go to onClick, which tells them apart by view id; the checkbox
     * only mirrors its state into isTy.
     */
    @Override
    protected void setListener() {
        login_regist_tv.setOnClickListener(this);
        login_forget_tv.setOnClickListener(this);
        login_sign_tv.setOnClickListener(this);
        QQLogin.setOnClickListener(this);
        WXLogin.setOnClickListener(this);
        xy_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTy = isChecked;
            }
        });

    }

    /**
     * Dispatches taps by view id: register, forgot password, password login, QQ login or WeChat
     * login.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.login_regist_tv) {
            //注册
            ToActivityUtil.toNextActivity(this, RegisterStudentActivity.class);
        } else if (id == R.id.login_forget_tv) {
            //忘记密码
            ToActivityUtil.toNextActivity(this, ForgetPwdActivity.class);
        } else if (id == R.id.myself_login) {
            //登录
            if (!isTy && !hasShowProtocalTip) {
                // Without a check, only the first tap is stopped: the flag is set here and the
                // condition fails on later taps.
                hasShowProtocalTip = true;
                showErrorMsg("请先同意用户协议");
                return;
            }
            // Both inputs are trimmed before they go to the presenter, so surrounding spaces are
            // never sent.
            targetPhone = login_phone.getText().toString().trim();
            pwd = login_pwd.getText().toString().trim();
            mPresenter.login(this, targetPhone, pwd);
        } else if (id == R.id.QQLogin) {
            // The config request is started but not waited for; the QQ login below runs at once in
            // either case.
            if(jShareBean == null){
                mPresenter.getAppConfig();
            }
            JpushUtils.getInstance().UserLoginByJuspLogin(ShapeTypeConfig.QQ, new JuspLoginCall() {
                @Override
                public void getJuspLogin(AccessTokenInfo accessTokenInfo, boolean isLogin) {
                    if(isLogin){
                        // A successful QQ login sends the openid with type "1"; a failed one shows
                        // a toast and goes no further.
                        String openid = accessTokenInfo.getOpenid();
                        LoginOther(openid, "1");
                    }else {
                        showErrorMsg("第三方登录失败！");
                    }
                }
            });
        } else if (id == R.id.WXLogin) {
            if(jShareBean == null){
                mPresenter.getAppConfig();
            }
            JpushUtils.getInstance().UserLoginByJuspLogin(ShapeTypeConfig.WX, new JuspLoginCall() {
                @Override
                public void getJuspLogin(AccessTokenInfo accessTokenInfo, boolean isLogin) {
                    if(isLogin) {
                        String openid = accessTokenInfo.getOpenid();
                        // WeChat logins go through the same LoginOther call with type "2".
                        LoginOther(openid, "2");
                    }else {
                        showErrorMsg("第三方登录失败！");
                    }
                }
            });
        }
    }


    /**
     * Called by the presenter after a password login; it stores the ids for the later JPush tags
     * and saves the user in the same field order that LoginOther uses.
     */
    @Override
    public void loginSuccess(LoginBean.UserBean loginBean) {
        areaId = loginBean.getArea_id();
        schoolId = loginBean.getSchool_id();
        UserLoginBean userLoginBean = new UserLoginBean(loginBean.getToken(), loginBean.getId(),
                loginBean.getName(), loginBean.getPhone(), loginBean.getAttention_num(),
                "1", loginBean.getSmall_img(), loginBean.getType(), loginBean.getNianji_id(), loginBean.getNianji_name());
        UserInfoUtils.getInstance().saveLoginInfo(userLoginBean);
        // The navigation config request is the next step, and its success callback finishes the
        // login flow.
        mPresenter.getAppNavConfig();
    }

    /**
     * Opens the certificate screen and closes this one.
     */
    @Override
    public void gotoCertificate() {
        ToActivityUtil.toNextActivityAndFinish(LoginActivity.this, TeacherCertificateActivity.class);
    }

    /**
     * Shows the pending-review dialog instead of leaving the screen.
     */
    @Override
    public void gotoCertificating() {
        customDialog();
    }

    /**
     * Keeping the bean stops the repeated config requests in onResume and the social-login
     * handlers.
     */
    @Override
    public void getAppConfigSuccess(JShareBean jShareBean) {
        this.jShareBean = jShareBean;
        //初始化分享
        JShareApp.getInstance().initJShare(getApplicationContext(), jShareBean);
    }

    @Override
    public void getAppNavConfigSuccess(AppNavConfigBean appNavConfigBean) {
        // Saves the config as a JSON string under the key appNavConfig for other screens to read.
        SharedPrefsUtil.putValue(this, "appNavConfig", "appNavConfig", GsonUtils.GsonToString(appNavConfigBean));
        closeLoadView();
        // The tags join the stored ids to fixed prefixes; an area id of 12 gives the tag
        // area_id_12, and an id that was never set gives area_id_null.
        Set<String> tagSet = new HashSet<>();
        tagSet.add("area_id_" + areaId);
        tagSet.add("school_id_" + schoolId);
        // Sets the tags with sequence number 0, replacing the tags the device had before.
        JPushInterface.setTags(this, 0, tagSet);

        // Navigation comes last, after the config is saved and the tags are set.
        processLaunch();
    }

    @Override
    public void showErrorMsg(String msg) {
        showToast(msg);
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
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * 显示认证审核中的提示框
     */
    private void customDialog() {
        // The first button has an empty handler, and the second one, "关闭", finishes the activity.
        showMdDialog("温馨提示",
                "认证审核中，请耐心等待审核", "确定", "关闭", new MyDialogListener() {

                    @Override
                    public void onFirst() {
                    }

                    @Override
                    public void onSecond() {
                        finish();
                    }
                });
    }



    @Override
    public boolean isAllImage() {
        return true;
    }


    /**
     * 获取第三方授权信息并登陆
     * @param openid
     */
    public void LoginOther(final String openid, final String type){
        // The request carries the openid and the login type, with the map sorted by key before it
        // is sent.
        HashMap<String, String> param = new HashMap<>();
        param.put("openid", openid);
        param.put("type", type); //QQ 1 微信 2
        BasicsApiEngine.getInstance().getApiService().LoginOther(ObjectUtils.sortMapByKey(param))
                .compose(RxSchedulers.<Result<LoginOtherBean>>switchThread())
                .subscribe(new BaseObserver<Result<LoginOtherBean>>(Utils.getContext()) {
                    // Reads the user from the response data and mirrors loginSuccess: it stores
                    // the ids, saves the user and asks for the navigation config.
                    @Override public void onSuccess(Result<LoginOtherBean> resultResult) {
                        showToast("成功");
                        LoginOtherBean.UserInfoBean userInfoBean = resultResult.getData().getUser_info();
                        areaId = userInfoBean.getArea_id();
                        schoolId = userInfoBean.getSchool_id();
                        UserLoginBean userLoginBean = new UserLoginBean(userInfoBean.getToken(), userInfoBean.getId(),
                                userInfoBean.getName(), userInfoBean.getPhone(), userInfoBean.getAttention_num(),
                                "1", userInfoBean.getSmall_img(), userInfoBean.getType(), userInfoBean.getNianji_id(), userInfoBean.getNianji_name());
                        UserInfoUtils.getInstance().saveLoginInfo(userLoginBean);
                        mPresenter.getAppNavConfig();
                    }

                    // The server message is always shown as a toast; two exact messages also open
                    // a dialog that leads to the next step.
                    @Override public void onFail(ApiException e) {
                        showErrorMsg(e.getMessage());
                        if(e.getMessage().equals("未绑定手机号")){
                            showMdDialog("温馨提示",
                                    "未绑定手机号,请先绑定手机号", "确定", "取消", new MyDialogListener() {
                                        @Override
                                        public void onFirst() {
                                            // Passes the openid and type on to the binding screen,
                                            // so the same third-party account can be linked to a
                                            // phone there.
                                            ToActivityUtil.toNextActivity(LoginActivity.this, BindingPhoneActivity.class,  new String[]{"openid","type"},  new String[]{openid,type});
                                        }

                                        @Override
                                        public void onSecond() {
                                        }
                                    });
                        }
                        else if(e.getMessage().equals("手机号未注册")){
                            showMdDialog("温馨提示",
                                    "手机号未注册,请先注册手机号", "确定", "取消", new MyDialogListener() {
                                        @Override
                                        public void onFirst() {
                                            // For an unregistered phone, confirming opens the
                                            // registration screen, which gets no extras.
                                            ToActivityUtil.toNextActivity(LoginActivity.this, RegisterStudentActivity.class);
                                        }

                                        @Override
                                        public void onSecond() {
                                        }
                                    });
                        }
                    }

                    // Left empty; all the handling is done in onSuccess and onFail.
                    @Override public void onCompleted() {
                    }
                });
    }

    /**
     * Runs after login to start MainActivity once and finish this one. A null or empty mode opens
     * a plain MainActivity. A mode that is not an integer throws NumberFormatException, whose catch
     * opens a plain MainActivity. For example, "2" opens MainActivity on the "zhibo" page, "3" on
     * "weike", and "1" or any other number opens a plain MainActivity.
     */
    private void processLaunch() {
        // The null and empty cases end here, so the null check inside the try block never gives
        // -1.
        if (TextUtils.isEmpty(mode)) {
            ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class);
            return;
        }
        try {
            final int type = mode == null ? -1 : Integer.parseInt(mode);
            switch (type) {
                // Mode 0 does more than the other modes: it starts MainActivity and finishes,
                // clears VideoInit, then asks MainUtils for live data with the chapter and course
                // ids.
                case 0: {
                    ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class);
                    VideoInit.clear();
                    // Both callbacks call finish again, whatever the result of the live data
                    // request.
                    MainUtils.getLiveData(LoginActivity.this, type, chapter_id, course_id, new MainUtils.Callback() {
                        @Override
                        public void onSuccess() {
                            finish();
                        }

                        @Override
                        public void onFail(ApiException ex) {
                            finish();
                        }
                    });
                    break;
                }
                // Modes 2 and 3 send one goto_page extra that names the page MainActivity opens.
                case 2:{
                    String[] keys = new String[]{"goto_page"};
                    String[] values = new String[]{"zhibo"};
                    ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class, keys, values);
                    break;
                }
                case 3:{

                    String[] keys = new String[]{"goto_page"};
                    String[] values = new String[]{"weike"};
                    ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class, keys, values);
                    break;
                }
                default: {
                    ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class);
                    break;
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric mode such as "abc" lands here and opens a plain MainActivity.
            ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class);
        } catch (Exception ignored) {
        }
    }
}
