/*
 * Exercises the my tab of MainActivity: the profile's nickname and unread badge, the entry rows
 * and the screens they open, which courses screen each role gets, and QR scan results. myPage
 * waits for the unread badge to become visible, so checks start only after the my page has loaded
 * its data. opens clicks one entry and returns the class name of the next started screen, as
 * screen() resolves it.
 */
package ly.rrnjnx.com.module_basic.mypage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.ui.MainActivity;
import ly.rrnjnx.com.module_basic.ui.MyAttentionActivity;
import ly.rrnjnx.com.module_basic.ui.MySaveCourseActivity;
import ly.rrnjnx.com.module_basic.ui.MyselfClassesActivity;
import ly.rrnjnx.com.module_basic.ui.MyselfCourseActivity;
import ly.rrnjnx.com.module_basic.ui.NewMessageListActivity;
import ly.rrnjnx.com.module_basic.ui.ProfileActivity;
import ly.rrnjnx.com.module_basic.ui.SettingActivity;
import ly.rrnjnx.com.module_basic.ui.TeacherCourseActivity;

/** The "my" page: the server's profile, the unread badge, its entries by role, and the QR scan. */
public class MyPageTest extends MyPageTestSupport {

    private MainActivity myPage() {
        MainActivity main = myTab();
        waitUntil(() -> main.findViewById(R.id.unread_message_number) != null
                && main.findViewById(R.id.unread_message_number).getVisibility() == View.VISIBLE);
        return main;
    }

    private static String opens(Activity page, int entry) {
        page.findViewById(entry).performClick();
        return screen(nextScreen());
    }

    @Test
    public void theMyPageShowsTheServersNicknameAndBadgeAndOpensEachEntry() {
        // signIn returns the server's own record for this user, so adding nick_name to it changes
        // what the profile load returns.
        signIn("13800000001").addProperty("nick_name", "小李");
        MainActivity main = myPage();
        // The badge shows the two unread messages.
        assertEquals("2", ((TextView) main.findViewById(R.id.unread_message_number)).getText().toString());
        waitUntil(() -> "小李".contentEquals(((TextView) main.findViewById(R.id.tv_myself_nick)).getText()));
        assertEquals(ProfileActivity.class.getName(), opens(main, R.id.layout_profile_avatar));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.myself_setting));
        assertEquals(MyselfCourseActivity.class.getName(), opens(main, R.id.myself_courses));
        assertEquals(MyselfClassesActivity.class.getName(), opens(main, R.id.layout_myself_class));
        assertEquals(MyAttentionActivity.class.getName(), opens(main, R.id.layout_myself_attention));
        assertEquals(MySaveCourseActivity.class.getName(), opens(main, R.id.layout_myself_collect));
        assertEquals(NewMessageListActivity.class.getName(), opens(main, R.id.layout_myself_message));
    }

    @Test
    public void aTeachersCoursesAreTheCoursesTheyTeach() {
        signIn("13800000002");
        // For 13800000002 the same courses entry opens TeacherCourseActivity instead of
        // MyselfCourseActivity.
        assertEquals(TeacherCourseActivity.class.getName(), opens(myPage(), R.id.myself_courses));
    }

    @Test
    public void aScannedCodeOpensItsCourseAndACodeWithoutOneIsRefused() {
        signIn("13800000001");
        // Camera and storage permissions are granted before the tap, so setting_scan goes straight
        // to CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = myPage();
        main.findViewById(R.id.setting_scan).performClick();
        Intent scan = nextScreen();
        assertEquals(CaptureActivity.class.getName(), screen(scan));
        // The scanned text comes back as the codedContent extra; its course_id query parameter, 3,
        // becomes the route's course_id, and the from parameter plays no part.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "https://wap.courses.example/c?course_id=3&from=qr"));
        assertEquals("3", routedTo("/course/class_info").getString("course_id"));

        main.findViewById(R.id.setting_scan).performClick();
        // A scanned URL without course_id routes nowhere and shows the 参数缺失，无法识别 toast.
        shadowOf(main).receiveResult(nextScreen(), Activity.RESULT_OK, new Intent().putExtra("codedContent", "https://wap.courses.example/"));
        assertEquals("参数缺失，无法识别", toast());
    }
}
