/*
 * A tap is dispatched by onClick. The code button checks the phone and then calls sendSmsCode; the
 * confirm button checks the phone and the code and then calls bind. A bind success chains into
 * login, and a login success chains into loadNavConfig, so each step starts only after the one
 * before it succeeds. The openid and type extras are read once in initView and reused by both bind
 * and login. One loading dialog covers the whole chain.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hss01248.dialog.interfaces.MyDialogListener;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.GsonUtils;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.TimeButton;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.AppNavConfigBean;
import ly.rrnjnx.com.module_basic.bean.BaseBean;
import ly.rrnjnx.com.module_basic.bean.LoginOtherBean;
import ly.rrnjnx.com.module_basic.mvp.presenter.RegistPresenter;

/**
 * 绑定手机号: a QQ/WeChat account (extras openid and type, 1 QQ, 2 WeChat) without a phone gets one
 * here: SMS code (type "3"), then User/changPhone binds the phone to the openid, and the account
 * logs in as LoginActivity does (stored login, nav config, push tags, MainActivity). A phone with
 * no account is sent to registration.
 */
public class BindingPhoneActivity extends BaseActivity {
    /** The SMS code's purpose sent with the request: binding a phone. */
    private static final String SMS_TYPE_BIND = "3";
    private EditText phoneEt;
    private EditText codeEt;
    private TimeButton codeTb;
    private TextView confirmTv;
    private ImageView backImg;
    /**
     * Both bind and login send these same two values, so they must be set from the intent before
     * the confirm button is used.
     */
    private String openid;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        // setListener runs after initView because it uses the views found there; run first, it
        // would dereference null fields.
        setListener();
        processLogic(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_binding_phone);
        backImg = getViewById(R.id.backImg);
        phoneEt = getViewById(R.id.binding_phone_et);
        codeEt = getViewById(R.id.binding_code_et);
        codeTb = getViewById(R.id.binding_code_tb);
        confirmTv = getViewById(R.id.binding_confirm_tv);
        openid = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        codeTb.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The phone is trimmed once here for both buttons, so leading or trailing spaces reach
        // neither the validation nor the server.
        String phone = phoneEt.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.backImg) {
            finish();
        } else if (id == R.id.binding_code_tb) {
            // Only a phone that passes RegistPresenter.phoneOk asks for a code. A failing phone
            // shows phoneOk's message as a toast, and the timer button is not touched.
            if (RegistPresenter.phoneOk(phone, this::showToast)) sendSmsCode(phone);
        } else if (id == R.id.binding_confirm_tv) {
            String code = codeEt.getText().toString().trim();
            // Confirm checks the phone again and then the code, so an empty phone reports its
            // phone message first even when the code is also empty.
            if (!RegistPresenter.phoneOk(phone, this::showToast)) return;
            if (code.equals("")) {
                showToast(getString(R.string.main_sms_code_null));
                return;
            }
            bind(phone, code);
        }
    }

    private void sendSmsCode(String phone) {
        // On success the server message is shown, and only then does codeTb.setIsStarTime run. On
        // failure the button is left as it was, so the user can ask again at once.
        RegistPresenter.smsCode(phone, SMS_TYPE_BIND, msg -> {
            showToast(msg);
            codeTb.setIsStarTime();
        }, this::showToast);
    }

    private void bind(String phone, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("type", type);
        map.put("phone", phone);
        map.put("code", code);
        // The dialog opened here stays up across bind, login and loadNavConfig. Each failure
        // callback hides it, and so does the final success.
        showLoadDiaLog(getString(R.string.main_submiting));
        BasicsApiEngine.getInstance().getApiService().updatePhoneUrl(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<BaseBean>switchThread())
                .subscribe(new BaseObserver<BaseBean>(Utils.getContext()) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // Success leaves the dialog open and goes on to login, which uses the same
                        // openid and type that were just bound.
                        login();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hidLoadDiaLog();
                        showToast(e.getMessage());
                    }
                });
    }

    /** Logs the bound account in (Login/oauths). */
    private void login() {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("type", type);
        BasicsApiEngine.getInstance().getApiService().LoginOther(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<LoginOtherBean>>switchThread())
                .subscribe(new BaseObserver<Result<LoginOtherBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<LoginOtherBean> result) {
                        // The stored login is built from user_info. The literal "1" fills the
                        // sixth argument of UserLoginBean for every login made here.
                        LoginOtherBean.UserInfoBean user = result.getData().getUser_info();
                        UserInfoUtils.getInstance().saveLoginInfo(new UserLoginBean(user.getToken(), user.getId(),
                                user.getName(), user.getPhone(), user.getAttention_num(), "1", user.getSmall_img(),
                                user.getType(), user.getNianji_id(), user.getNianji_name()));
                        // The area and school ids are carried forward so they can become push tags
                        // once the nav config has loaded.
                        loadNavConfig(user.getArea_id(), user.getSchool_id());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hidLoadDiaLog();
                        showToast(e.getMessage());
                        // Only this exact phone-not-registered message opens the prompt; any other
                        // failure ends with just the toast.
                        if ("手机号未注册".equals(e.getMessage())) {
                            showMdDialog("温馨提示", "手机号未注册,请先注册手机号", "确定", "取消", new MyDialogListener() {
                                @Override
                                public void onFirst() {
                                    // Confirming replaces this screen with
                                    // RegisterStudentActivity. The second button's callback is
                                    // empty, so cancelling leaves the user here.
                                    ToActivityUtil.toNextActivityAndFinish(BindingPhoneActivity.this, RegisterStudentActivity.class);
                                }

                                @Override
                                public void onSecond() {
                                }
                            });
                        }
                    }
                });
    }

    private void loadNavConfig(final String areaId, final String schoolId) {
        BasicsApiEngine.getInstance().getApiService().getAppNavConfig()
                .compose(RxSchedulers.<Result<AppNavConfigBean>>switchThread())
                .subscribe(new BaseObserver<Result<AppNavConfigBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<AppNavConfigBean> result) {
                        hidLoadDiaLog();
                        // The nav config is saved as JSON under the key appNavConfig, in the
                        // preferences file of the same name, before the tags are set and the
                        // screen changes.
                        SharedPrefsUtil.putValue(BindingPhoneActivity.this, "appNavConfig", "appNavConfig", GsonUtils.GsonToString(result.getData()));
                        Set<String> tags = new HashSet<>();
                        // With area 12 and school 34, the tags are area_id_12 and school_id_34.
                        // JPush setTags replaces the device's tags with this set, using sequence
                        // 0.
                        tags.add("area_id_" + areaId);
                        tags.add("school_id_" + schoolId);
                        JPushInterface.setTags(BindingPhoneActivity.this, 0, tags);
                        AppAllExit();
                        ToActivityUtil.toNextActivity(BindingPhoneActivity.this, MainActivity.class);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hidLoadDiaLog();
                        showToast(e.getMessage());
                    }
                });
    }
}
