package ly.rrnjnx.com.module_basic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.utils.UserInfoUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ly.rrnjnx.com.module_basic.ui.LoginActivity;
import standin.StandInServer;

/** Screen-driving helpers of the account tests: start, type, tap, and what the app did next. */
public abstract class BasicTestSupport extends AppTestSupport {

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = closedAfterTest(Robolectric.buildActivity(type, intent).setup());
        idle();
        return controller.get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The login screen, with the phone and password typed, the agreement ticked and login tapped. */
    protected static LoginActivity loginWith(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, password);
        tap(login, R.id.xy_cb);
        tap(login, R.id.myself_login);
        return login;
    }

    /** The next screen the app opened, waiting for network answers (null after 10 s would fail). */
    protected static Intent nextScreen() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static Intent noScreen() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static AlertDialog dialog() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The SMS code the server sent to the phone (as its log shows the person trying it). */
    protected static String smsCode(String phone) {
        return StandInServer.Sms.last(phone);
    }

    protected JsonObject user(String phone) {
        return StandInServer.find(server.table("users"), "phone", phone);
    }

    /** The seed user of that phone logged in, as a login stores it and the server knows its token. */
    protected JsonObject login(String phone) {
        JsonObject u = user(phone);
        u.addProperty("token", "t-" + phone);
        UserInfoUtils.getInstance().saveLoginInfo(new UserLoginBean("t-" + phone, u.get("id").getAsString(),
                u.get("name").getAsString(), phone, "0", u.get("sex").getAsString(), "", u.get("type").getAsString(),
                u.get("nianji_id").getAsString(), u.get("nianji_name").getAsString()));
        return u;
    }

    /** The extras of the screen the app's navigation to path started. */
    protected static Bundle routedTo(String path) {
        Intent started = nextScreen();
        Postcard target = ARouter.getInstance().build(path);
        LogisticsCenter.completion(target);
        assertEquals(target.getDestination().getName(), started.getComponent().getClassName());
        return started.getExtras();
    }

    /** Stores a login with the given token and role, as a past login would have. */
    protected static void storeLogin(String token, String sf) {
        UserInfoUtils.getInstance().saveLoginInfo(new UserLoginBean(token, "1", "李同学", "13800000001", "0", "1", "", sf, "7", "七年级"));
    }
}
