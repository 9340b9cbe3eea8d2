/*
 * Simulates third-party sign-in on the login screen against the fake server. signIn waits until
 * the screen holds the share keys before it taps a platform button, since sign-in does not succeed
 * without them. bindingScreen follows the no-phone dialog to the binding screen and starts it, and
 * bind requests a code and confirms it. With these steps the tests show that binding a registered
 * phone logs the user in on this and later sign-ins. They also show that an unregistered phone
 * leads to registration, and that a wrong code stores nothing in the oauths table.
 */
package ly.rrnjnx.com.module_basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;

import ly.rrnjnx.com.module_basic.BasicTestSupport;
import ly.rrnjnx.com.module_basic.R;

/** QQ/WeChat sign-in, binding a phone to the account, and the unregistered phone's way to registration. */
public class OauthLoginTest extends BasicTestSupport {

    /** Login screen after the share keys arrived, with the platform's sign-in tapped. */
    private LoginActivity signIn(int button) {
        // Every call starts a fresh login screen, so signIn can be used again after an earlier
        // sign-in has finished.
        LoginActivity login = start(LoginActivity.class);
        waitUntil(() -> shareKeys(login) != null);
        tap(login, button);
        return login;
    }

    /** The share keys the login screen got from the server (its jShareBean). */
    static Object shareKeys(LoginActivity login) {
        try {
            // Reads the private jShareBean field by reflection; a missing field turns into an
            // AssertionError that fails the test.
            java.lang.reflect.Field f = LoginActivity.class.getDeclaredField("jShareBean");
            f.setAccessible(true);
            return f.get(login);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private BindingPhoneActivity bindingScreen() {
        AlertDialog dialog = dialog();
        // An account without a phone is answered with this dialog, and its positive button opens
        // the binding screen.
        assertEquals("未绑定手机号,请先绑定手机号", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent binding = nextScreen();
        assertEquals(BindingPhoneActivity.class.getName(), binding.getComponent().getClassName());
        // type is 1 for the QQ sign-in, while the WeChat sign-in in the last test gives 2.
        assertEquals("1", binding.getStringExtra("type"));
        // The openid from the platform must reach the binding screen.
        assertNotNull(binding.getStringExtra("openid"));
        return start(BindingPhoneActivity.class, binding);
    }

    private void bind(BindingPhoneActivity screen, String phone) {
        type(screen, R.id.binding_phone_et, phone);
        tap(screen, R.id.binding_code_tb);
        waitForToast("验证码已发送");
        type(screen, R.id.binding_code_et, smsCode(phone));
        tap(screen, R.id.binding_confirm_tv);
    }

    @Test
    public void anUnboundAccountBindsARegisteredPhoneAndIsThenLoggedIn() {
        signIn(R.id.QQLogin);
        bind(bindingScreen(), "13800000001");
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(user("13800000001").get("token").getAsString(),
                com.wb.baselib.utils.UserInfoUtils.getInstance().getUserLoginInfo().getToken());

        // Clearing the stored user forces a second sign-in, which now goes straight to main
        // because the openid is bound.
        com.wb.baselib.utils.UserInfoUtils.getInstance().clearAllInfo();
        signIn(R.id.QQLogin);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aBoundPhoneWithoutAccountLeadsToRegistration() {
        signIn(R.id.QQLogin);
        // This phone is not registered on the fake server.
        bind(bindingScreen(), "13900000009");
        AlertDialog dialog = dialog();
        assertEquals("手机号未注册,请先注册手机号", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(RegisterStudentActivity.class.getName(), nextScreen().getComponent().getClassName());

        // Signing in again shows the registration dialog rather than the binding one, so the phone
        // stayed bound even though it is not registered.
        signIn(R.id.QQLogin);
        dialog = dialog();
        assertEquals("手机号未注册,请先注册手机号", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aWrongCodeDoesNotBindAndWeChatIsAnotherAccount() {
        signIn(R.id.QQLogin);
        BindingPhoneActivity screen = bindingScreen();
        type(screen, R.id.binding_phone_et, "13800000001");
        type(screen, R.id.binding_code_et, "0000");
        tap(screen, R.id.binding_confirm_tv);
        waitForToast("验证码错误");
        // The wrong code bound nothing.
        assertEquals(0, server.table("oauths").size());

        // WeChat is a separate account, so it also lands on binding, this time with type 2.
        signIn(R.id.WXLogin);
        AlertDialog dialog = dialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("2", nextScreen().getStringExtra("type"));
    }
}
