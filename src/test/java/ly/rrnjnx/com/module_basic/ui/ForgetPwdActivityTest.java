/*
 * Runs the password-reset screen against the fake server. The first test requests a code, enters
 * it with a new password, and checks both the stored password and the login intent that follows. A
 * login screen is kept running through closedAfterTest so that intent can be delivered with
 * newIntent, which shows that a running login screen fills in the phone. The second test walks the
 * local checks in order, then the server's refusals, and ends with the password still at its
 * seeded value.
 */
package ly.rrnjnx.com.module_basic.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ly.rrnjnx.com.module_basic.BasicTestSupport;
import ly.rrnjnx.com.module_basic.R;

/** A forgotten password is reset with an SMS code, then login opens with the phone. */
public class ForgetPwdActivityTest extends BasicTestSupport {

    @Test
    public void theCodeResetsThePasswordAndLoginOpensWithThePhone() {
        // setup takes the login activity through create, start and resume, so it can receive the
        // later intent as a running screen would.
        ActivityController<LoginActivity> screen = closedAfterTest(Robolectric.buildActivity(LoginActivity.class).setup());
        ForgetPwdActivity forget = start(ForgetPwdActivity.class);
        type(forget, R.id.forget_phone_et, "13800000001");
        tap(forget, R.id.backPwd_code_tb);
        waitForToast("验证码已发送");
        // smsCode reads the code the fake server issued for this phone, so the test enters the
        // real code.
        type(forget, R.id.forget_sms_code_et, smsCode("13800000001"));
        type(forget, R.id.forget_pwd_et, "newpass");
        type(forget, R.id.forget_pwd_et_again, "newpass");
        tap(forget, R.id.forget_confirm_tv);
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000001", login.getStringExtra("phone"));
        assertEquals("newpass", user("13800000001").get("password").getAsString());

        // Delivers the login intent to the running login screen, which must fill the phone field
        // from the phone extra.
        screen.newIntent(login);
        assertEquals("13800000001", ((TextView) screen.get().findViewById(R.id.login_phone)).getText().toString());
    }

    @Test
    public void theChecksAndTheServerRefuseBadInput() {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class);
        tap(forget, R.id.backPwd_code_tb);
        assertEquals(forget.getString(R.string.main_phone_null), toast());
        type(forget, R.id.forget_phone_et, "13900000001");
        tap(forget, R.id.backPwd_code_tb);
        // A well-formed phone the server does not know is refused only after the request, so the
        // toast is awaited.
        waitForToast("该手机号未注册");
        type(forget, R.id.forget_phone_et, "13800000001");
        tap(forget, R.id.forget_confirm_tv);
        assertEquals(forget.getString(R.string.main_sms_code_null), toast());
        // 0000 passes the local check but is not the issued code, so the server rejects it only at
        // the end.
        type(forget, R.id.forget_sms_code_et, "0000");
        tap(forget, R.id.forget_confirm_tv);
        assertEquals(forget.getString(R.string.main_pwd_null), toast());
        type(forget, R.id.forget_pwd_et, "a1");
        type(forget, R.id.forget_pwd_et_again, "a2");
        tap(forget, R.id.forget_confirm_tv);
        assertEquals(forget.getString(R.string.main_pwd_not_same), toast());
        type(forget, R.id.forget_pwd_et_again, "a1");
        tap(forget, R.id.forget_confirm_tv);
        waitForToast("验证码错误");
        // The refused reset leaves the seeded password 123456 in place.
        assertEquals("123456", user("13800000001").get("password").getAsString());
    }
}
