/*
 * Lets a user reset a password by phone. One button asks the presenter to send an SMS code, and
 * the confirm button passes the phone, code and both password entries to the presenter. The
 * presenter answers through getSmsCodeSuccess, which starts a 60-second countdown on the code
 * button, and through updatePswSuccess, which opens the login screen with the phone number. The
 * other callbacks show a toast or the loading dialog.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.view.TimeButton;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.mvp.contract.UpdatePswContract;
import ly.rrnjnx.com.module_basic.mvp.presenter.UpdatePswPresenter;

/**
 * 忘记密码
 */

public class ForgetPwdActivity extends MvpActivity<UpdatePswPresenter> implements UpdatePswContract.UpdatePswView {
    private EditText forget_phone_et;
    private EditText forget_sms_code_et;
    private EditText forget_pwd_et;
    private EditText forget_pwd_et_again;
    private TextView forget_confirm_tv;
    private ImageView backImg;
    private TimeButton backPwd_code_tb;
    /**
     * Trimmed copies of the inputs, filled only when confirm is tapped.
     */
    private String phone;
    private String sms_code;
    private String pwd;
    private String pwd_again;
    private String targetPhone;

    @Override
    protected UpdatePswPresenter onCreatePresenter() {
        return new UpdatePswPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_forget_psw);
        backImg = (ImageView) getViewById(R.id.backImg);
        forget_phone_et = (EditText) getViewById(R.id.forget_phone_et);
        forget_sms_code_et = (EditText) getViewById(R.id.forget_sms_code_et);
        forget_pwd_et = (EditText) getViewById(R.id.forget_pwd_et);
        forget_pwd_et_again = (EditText) getViewById(R.id.forget_pwd_et_again);
        forget_confirm_tv = (TextView) getViewById(R.id.forget_confirm_tv);
        backPwd_code_tb = (TimeButton) getViewById(R.id.backPwd_code_tb);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // All three clicks go to this activity's onClick, which picks the action by view id.
        backPwd_code_tb.setOnClickListener(this);
        forget_confirm_tv.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.backPwd_code_tb) {
            // The trimmed phone text is sent as it is; nothing is checked here, so an empty field
            // still reaches the presenter.
            mPresenter.senSmsCode(forget_phone_et.getText().toString().trim());
        } else if (id == R.id.forget_confirm_tv) {
            phone = forget_phone_et.getText().toString().trim();
            sms_code = forget_sms_code_et.getText().toString().trim();
            pwd = forget_pwd_et.getText().toString().trim();
            pwd_again = forget_pwd_et_again.getText().toString().trim();
            // All four values are trimmed and handed on without any comparison here, including the
            // two password entries.
            mPresenter.updatePswSuccess(phone,sms_code,pwd,pwd_again);
        } else if (id == R.id.backImg) {
            finish();
        }

    }

    @Override
    public void getSmsCodeSuccess(String msg) {
        showToast(msg);
        // The labels and length are set before setIsStarTime starts the count; 60 * 1000 = 60000
        // ms, a 60-second countdown.
        backPwd_code_tb
                .setTextAfter("秒后重新获取")
                .setTextBefore("获取验证码")
                .setLenght(60 * 1000);//设置倒计时时间
        backPwd_code_tb.setIsStarTime();//开始计时
    }

    @Override
    public void updatePswSuccess(String phone,String msg) {
        targetPhone = phone;
        showToast(msg);
        // LoginActivity gets the phone as the "phone" extra, using the number the presenter passed
        // back rather than the field text.
        ToActivityUtil.toNextActivity(this, LoginActivity.class,new String[][]{{"phone",targetPhone}});
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void showLoadView(String str) {
        showLoadDiaLog(str);
    }

    @Override
    public void closeLoadView() {
        hidLoadDiaLog();
    }
}
