/*
 * Drives ProfileActivity and its child screens for the signed-in user, checking both the screen
 * and the server's record. That record is the JsonObject signIn returns, which the server updates
 * in place. The nickname and password screens are started directly, and their right_tv confirm
 * button is clicked after typing. Invalid input comes first, to see the refusal toast, then valid
 * input, after which the test waits for the screen to finish. Avatar tests grant camera and
 * storage permissions, pick the dialog's camera or gallery item and hand back a result through the
 * shadow activity. An upload is confirmed by the 上传成功！ toast and by the small_img url on the
 * server's record.
 */
package ly.rrnjnx.com.module_basic.mypage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wb.baselib.utils.FileUtils;
import com.wb.baselib.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.ui.MainActivity;
import ly.rrnjnx.com.module_basic.ui.ProfileActivity;
import ly.rrnjnx.com.module_basic.ui.UpdataPwdActivity;
import ly.rrnjnx.com.module_basic.ui.UpdateNickActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The profile: nickname, sex, grade, password and avatar changes, kept by the server. */
public class ProfileTest extends MyPageTestSupport {

    @Test
    public void aNewNicknameIsKeptAndShowsOnTheMyPage() {
        JsonObject me = signIn("13800000001");
        ProfileActivity profile = start(ProfileActivity.class);
        // The nickname row opens UpdateNickActivity; the test then starts that screen itself,
        // without the Intent.
        tap(profile, R.id.layout_profile_nick);
        assertEquals(UpdateNickActivity.class.getName(), screen(nextScreen()));
        UpdateNickActivity nick = start(UpdateNickActivity.class);
        // An empty name is refused with the 请输入姓名 toast, and the screen stays open.
        type(nick, R.id.update_nick_et, "");
        nick.findViewById(R.id.right_tv).performClick();
        assertEquals("请输入姓名", toast());
        type(nick, R.id.update_nick_et, "小李");
        nick.findViewById(R.id.right_tv).performClick();
        // The screen finishes once the name is accepted, after which the server's record holds 小李.
        waitUntil(nick::isFinishing);
        assertEquals("小李", me.get("nick_name").getAsString());

        // A fresh my tab loads the profile again, so the new name shows there too.
        MainActivity main = myTab();
        waitUntil(() -> main.findViewById(R.id.tv_myself_nick) != null
                && "小李".contentEquals(((TextView) main.findViewById(R.id.tv_myself_nick)).getText()));
    }

    @Test
    public void sexGradeAndPasswordChangesReachTheServer() {
        JsonObject me = signIn("13800000001");
        ProfileActivity profile = start(ProfileActivity.class);
        // Waiting for 七年级 makes sure the profile has loaded before any field is changed.
        waitUntil(() -> "七年级".contentEquals(((TextView) profile.findViewById(R.id.tv_user_profile_gradle)).getText()));
        // Picking the woman button stores sex 2 both on the server and in the saved login info.
        tap(profile, R.id.rb_sex_woman);
        waitUntil(() -> "2".equals(me.get("sex").getAsString()));
        assertEquals("2", UserInfoUtils.getInstance().getUserLoginInfo().getSex());

        tap(profile, R.id.layout_profile_gradle);
        // Item 1 of the grade dialog is 八年级, sent as nianji_id 8, shown on the row and saved as
        // the gradle id.
        shadowOf(dialog()).clickOnItem(1);
        waitUntil(() -> "8".equals(me.get("nianji_id").getAsString()));
        assertEquals("八年级", ((TextView) profile.findViewById(R.id.tv_user_profile_gradle)).getText().toString());
        assertEquals("8", UserInfoUtils.getInstance().getUserLoginInfo().getGradleId());

        tap(profile, R.id.layout_profile_pwd);
        Intent password = nextScreen();
        // The password screen receives the user's phone as an extra and is started from that
        // Intent.
        assertEquals("13800000001", password.getStringExtra("phone"));
        UpdataPwdActivity change = start(UpdataPwdActivity.class, password);
        type(change, R.id.update_pwd_old_et, "111111");
        type(change, R.id.update_pwd_new_et, "654321");
        // The new passwords differ in their last digit, so the 两次输入的密码不一致 toast stops the change.
        type(change, R.id.update_pwd_again_et, "654320");
        change.findViewById(R.id.right_tv).performClick();
        assertEquals("两次输入的密码不一致", toast());
        type(change, R.id.update_pwd_again_et, "654321");
        change.findViewById(R.id.right_tv).performClick();
        // With matching new passwords but the wrong old one, the 原密码错误 toast comes back only after
        // a reply, so the test waits for it.
        waitForToast("原密码错误");
        type(change, R.id.update_pwd_old_et, "123456");
        change.findViewById(R.id.right_tv).performClick();
        // With the right old password, 123456, the screen finishes and the server's record holds
        // 654321.
        waitUntil(change::isFinishing);
        assertEquals("654321", me.get("password").getAsString());
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsUploadedAndServed() throws Exception {
        JsonObject me = signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A small byte array, written to me.png in the cache dir, serves as the picked picture and
        // is later compared with what the server serves back.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Files.write(picked.toPath(), picture);

        ProfileActivity profile = start(ProfileActivity.class);
        tap(profile, R.id.layout_profile_avatar);
        // Item 1 of the avatar dialog is the gallery, which starts an ACTION_PICK Intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = nextScreen();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The pick result carries a file Uri pointing at the written picture.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitForToast("上传成功！");

        // The server keeps the upload's address under small_img; it must lie under the avatar path
        // and match the saved login info.
        String url = me.get("small_img").getAsString();
        assertTrue(url.startsWith("https://static.example/avatar/"));
        assertEquals(url, UserInfoUtils.getInstance().getUserLoginInfo().getAvaUrl());
        // OkHttp fetches the served avatar, which must hold exactly the uploaded bytes;
        // try-with-resources closes the response.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(picture, served.body().bytes());
        }
    }

    @Test
    public void takingAPhotoOpensTheCameraWithTheAppsContentUri() {
        signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a device has one storage, which FileUtils.SDPATH keeps from the first test (each test here gets its own)
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(FileUtils.SDPATH, "../../../..").normalize());
        ProfileActivity profile = start(ProfileActivity.class);
        tap(profile, R.id.layout_profile_avatar);
        // Item 0 of the avatar dialog is the camera; its ACTION_IMAGE_CAPTURE Intent's output Uri
        // must use the app's file provider authority, and the profile stays open.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = nextScreen();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://ly.rrnjnx.com.newzby.fileprovider", shot.getScheme() + "://" + shot.getAuthority());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void aPhotoTakenWhileTheProfileWasRecreatedIsStillUploaded() throws Exception {
        JsonObject me = signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(FileUtils.SDPATH, "../../../..").normalize());
        // The activity is built through a controller, so the test can recreate it; setup runs it
        // through create, start and resume.
        ActivityController<ProfileActivity> profile = closedAfterTest(Robolectric.buildActivity(ProfileActivity.class).setup());
        tap(profile.get(), R.id.layout_profile_avatar);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera request is kept along with its request code, which is needed to deliver the
        // result to the new activity.
        ShadowActivity.IntentForResult camera = shadowOf(profile.get()).getNextStartedActivityForResult();
        // the system may recreate the profile while the camera is in front
        profile.recreate();
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo bytes are written to the camera's output Uri through the content resolver, as
        // a camera app would.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(shot)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 5, 6, 7, 8});
        }
        // The result reaches the recreated activity with the original request code and no data
        // Intent, so the upload has to find the photo through its output Uri.
        shadowOf(profile.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        waitForToast("上传成功！");
        assertTrue(me.get("small_img").getAsString().startsWith("https://static.example/avatar/"));
    }
}
