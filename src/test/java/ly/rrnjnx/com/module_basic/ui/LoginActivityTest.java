/*
 * Checks the password login screen against the fake server's seeded users. loginWith fills the
 * form and submits it, so each test then reads the next intent, a dialog or a toast. After a good
 * login the test inspects the stored user, the navigation config saved in preferences and the push
 * tags written to the jpush preferences. Teacher accounts are followed to certification or to the
 * in-review dialog, and a launch_mode extra redirects the main screen that opens.
 */
package ly.rrnjnx.com.module_basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.thefinestartist.finestwebview.FinestWebViewActivity;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ly.rrnjnx.com.module_basic.BasicTestSupport;
import ly.rrnjnx.com.module_basic.R;

/** Password login, its checks, the server's 202/203 answers, and the agreement pages. */
public class LoginActivityTest extends BasicTestSupport {

    @Test
    public void aGoodLoginStoresTheUserAndNavConfigSetsPushTagsAndOpensMain() {
        LoginActivity login = loginWith("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(login.isFinishing());
        UserLoginBean stored = UserInfoUtils.getInstance().getUserLoginInfo();
        // The stored token must equal the token the server has just written on the user record.
        assertEquals(user("13800000001").get("token").getAsString(), stored.getToken());
        assertEquals("1", stored.getSf());
        assertEquals("李同学", stored.getUserN());
        // The navigation config is saved as text, so the test only checks that the four tab names
        // appear in it, in order.
        assertTrue(SharedPrefsUtil.getValue(login, "appNavConfig", "appNavConfig", "").contains("首页,任务,课程,我的"));
        // The push tags are the area id and the school id joined by a comma.
        assertEquals("area_id_1,school_id_1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("tags", null));
    }

    @Test
    public void aLoginAskedForByTheLiveListOpensMainOnceOnThatPage() {
        // launch_mode 2 makes the main intent carry goto_page zhibo.
        LoginActivity login = start(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("launch_mode", "2"));
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_pwd, "123456");
        // xy_cb is the agreement box; the login is refused while it is unchecked.
        tap(login, R.id.xy_cb);
        tap(login, R.id.myself_login);
        Intent main = nextScreen();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("zhibo", main.getStringExtra("goto_page"));
        // Only one screen opens, so a second started screen would fail this check.
        assertNull(noScreen());
    }

    @Test
    public void theChecksRefuseInTheirOrderWithoutAsking() {
        LoginActivity login = start(LoginActivity.class);
        // Each tap is refused by the first check that fails, in this order: agreement, empty
        // phone, bad phone, empty password.
        tap(login, R.id.myself_login);
        assertEquals("请先同意用户协议", toast());
        tap(login, R.id.myself_login);
        assertEquals(login.getString(R.string.main_phone_null), toast());
        // This number has eleven digits but is still refused as a phone, because its prefix is
        // rejected.
        type(login, R.id.login_phone, "12800000001");
        tap(login, R.id.myself_login);
        assertEquals(login.getString(R.string.main_phone_error), toast());
        type(login, R.id.login_phone, "13800000001");
        tap(login, R.id.myself_login);
        assertEquals(login.getString(R.string.main_pwd_null), toast());
        assertNull(noScreen());
        // The server token stays empty, which shows that no check let a request through.
        assertEquals("", user("13800000001").get("token").getAsString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        loginWith("13800000001", "654321");
        // The refusal text comes from the server, so it is awaited.
        waitForToast("账号或密码错误");
        assertNull(UserInfoUtils.getInstance().getUserLoginInfo());
    }

    @Test
    public void anUncertifiedTeacherGoesToCertificationWithTheRegistrationToken() {
        LoginActivity login = loginWith("13800000003", "123456");
        assertEquals(TeacherCertificateActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The token of an uncertified teacher is saved under regist_token, which the certification
        // step reads.
        assertEquals(user("13800000003").get("token").getAsString(),
                SharedPrefsUtil.getValue(login, "regist_token", "regist_token", ""));
    }

    @Test
    public void aTeacherInReviewIsToldSoAndCloseLeavesLogin() {
        LoginActivity login = loginWith("13800000004", "123456");
        AlertDialog dialog = dialog();
        // The in-review answer shows a dialog, and the login screen stays open until that dialog
        // is closed.
        assertEquals("认证审核中，请耐心等待审核", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertFalse(login.isFinishing());
        // The negative button closes the login screen without opening another.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(noScreen());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theAgreementAndPrivacyLinksOpenTheirPages() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tx_tv);
        Intent page = nextScreen();
        assertEquals(FinestWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Both links open the web page activity with the page's address in the url extra.
        assertEquals("https://static.example/page/protocal.html", page.getStringExtra("url"));
        tap(login, R.id.privacy_tv);
        assertEquals("https://static.example/page/private.html", nextScreen().getStringExtra("url"));
    }
}
