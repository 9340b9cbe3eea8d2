/*
 * Drives the settings screen for a signed-in user against the fake server. It reads the shown
 * version and cache size, sends feedback, opens the about screen, clears the cache and logs out,
 * and then checks the update offer in three outcomes. serveUpdate puts an app_update record into
 * the server's data, so it must run before the activity whose check should see that record. The
 * update tests read the check_update/update_ts preference to tell whether an offer was remembered;
 * -1 is the default they pass, which means nothing was stored.
 */
package ly.rrnjnx.com.module_basic.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.ui.AboutOurActivity;
import ly.rrnjnx.com.module_basic.ui.FeedBackActivity;
import ly.rrnjnx.com.module_basic.ui.LoginActivity;
import ly.rrnjnx.com.module_basic.ui.MainActivity;
import ly.rrnjnx.com.module_basic.ui.SettingActivity;

/** Settings (version, cache, feedback, about, logout) and the update check. */
public class SettingsTest extends MyPageTestSupport {

    /**
     * Builds the app_update answer with the given versionCode and forceUpdate flag. The tests use
     * 0 for an offer that can be dismissed and 1 for a forced one.
     */
    private void serveUpdate(int versionCode, int forceUpdate) {
        server.data().add("app_update", JsonParser.parseString("{\"packages\":{\"android\":{\"versionCode\":" + versionCode
                + ",\"forceUpdate\":" + forceUpdate + ",\"tips\":\"新增课程收藏\",\"downloadUrl\":\"https://static.edu-portal.example/download/newzby.apk\"}}}"));
    }

    /**
     * Reads the message of a shown dialog through the framework's android.R.id.message view, so
     * the dialog must have been built with a plain message.
     */
    private static String dialogText(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void settingsShowTheVersionSendFeedbackShowAboutAndLogOut() {
        signIn("13800000001");
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.version_tv)).getText().toString());
        // Only the unit suffix is checked, so any amount passes here.
        assertTrue(((TextView) settings.findViewById(R.id.cache_tv)).getText().toString().endsWith("B"));

        tap(settings, R.id.myself_setting_feedback);
        assertEquals(FeedBackActivity.class.getName(), screen(nextScreen()));
        // nextScreen only reports the intent that was started; the feedback activity is built
        // separately so the test can act on it.
        FeedBackActivity feedback = start(FeedBackActivity.class);
        // Submitting with the field empty must be refused by a toast.
        feedback.findViewById(R.id.right_tv).performClick();
        assertEquals("请输入您的意见", toast());
        type(feedback, R.id.feedback_et, "希望增加物理课");
        feedback.findViewById(R.id.right_tv).performClick();
        // The activity closes itself once the opinion is sent, so waiting for isFinishing makes
        // sure the request completed before the opinions table is read.
        waitUntil(feedback::isFinishing);
        assertEquals("希望增加物理课", server.table("opinions").get(0).getAsJsonObject().get("content").getAsString());

        tap(settings, R.id.about_our);
        assertEquals(AboutOurActivity.class.getName(), screen(nextScreen()));
        AboutOurActivity about = start(AboutOurActivity.class);
        assertEquals("云课堂 v1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());

        // Clearing goes through a confirmation dialog, and only its positive button triggers the
        // clear and the 0.0B label.
        tap(settings, R.id.clearcache_rel);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("0.0B", ((TextView) settings.findViewById(R.id.cache_tv)).getText().toString());

        // Logout is also confirmed by a dialog. Afterwards the stored login must be null and the
        // settings screen must be finishing, so no screen stays behind with the old user.
        tap(settings, R.id.exit_tv);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), screen(nextScreen()));
        assertNull(UserInfoUtils.getInstance().getUserLoginInfo());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theServedVersionIsTheLatestSoTheCheckSaysSo() {
        signIn("13800000001");
        SettingActivity settings = start(SettingActivity.class);
        // Gives the screen's start-up work half a second of time before the upgrade row is tapped.
        pass(500);
        tap(settings, R.id.setting_upgrade_rl);
        assertEquals("当前版本为最新版本，不需要升级", dialogText(dialog()));
        // With no newer version, the tip label beside the upgrade row stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.upgrade_tip_tv).getVisibility());
    }

    @Test
    public void aNewerVersionIsOfferedAndTheOfferIsNotRepeatedForADay() {
        signIn("13800000001");
        serveUpdate(20210301, 0);
        SettingActivity settings = start(SettingActivity.class);
        // The tip turns visible once the screen's own check sees the newer version, so the tap
        // only happens after that check has finished.
        waitUntil(() -> settings.findViewById(R.id.upgrade_tip_tv).getVisibility() == View.VISIBLE);
        tap(settings, R.id.setting_upgrade_rl);
        AlertDialog offer = dialog();
        assertEquals("新增课程收藏", dialogText(offer));
        // An offer with forceUpdate 0 can be dismissed.
        assertTrue(shadowOf(offer).isCancelable());
        // Showing a non-forced offer stores a positive timestamp; reading back the default of -1
        // would mean nothing was stored.
        long offered = SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "check_update", "update_ts", -1);
        assertTrue(offered > 0);

        // Clears Robolectric's record of dialogs, so any dialog the main screen shows would become
        // the latest one.
        ShadowAlertDialog.reset();
        start(MainActivity.class);
        pass(1000);
        // The main screen runs its own check, but the offer remembered moments earlier keeps it
        // from appearing again within the second allowed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        signIn("13800000001");
        serveUpdate(20210301, 1);
        // The main screen starts the check itself, so the forced offer appears without any tap.
        start(MainActivity.class);
        AlertDialog offer = dialog();
        assertEquals("新增课程收藏", dialogText(offer));
        // A forced offer cannot be cancelled, and it leaves update_ts at the -1 default, so it is
        // not remembered the way an optional offer is.
        assertFalse(shadowOf(offer).isCancelable());
        assertEquals(-1, SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "check_update", "update_ts", -1));
    }
}
