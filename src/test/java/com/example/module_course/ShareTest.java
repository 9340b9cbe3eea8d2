/*
 * Shares course 1 from its page, either as a link or as a poster, and reads the outcome from the
 * "last_share" string in the "jshare" preferences. The checks treat that string as fields joined
 * by '|': the platform comes first and, for a poster, the saved file's path comes last. The poster
 * path starts SharePosterActivity from the recorded intent, decodes its QR image with ZXing, then
 * saves the poster as a PNG under FileUtils.SDPATH and shares it twice. Native graphics mode gives
 * the poster's bitmap real pixels to decode.
 */
package com.example.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.module_course.ui.ClassInfoActivity;
import com.example.module_course.ui.SharePosterActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.wb.baselib.bean.ClassInfoBean;
import com.wb.baselib.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import ly.rrnjnx.com.module_course.R;

/** Sharing a course as a link (Ucenter/getShareCourseInfo) or as a poster with its QR code, saved and shared. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends CourseTestSupport {

    @Before
    public void shareKeys() {
        // as the login sets them up from the server's public/appconfig
        JShareInterface.init(app, new PlatformConfig().setWechat("wx-standin-app", "wx-standin-secret"));
    }

    /**
     * Gives null until something has been shared. The poster test clears these preferences between
     * its two shares, so an old record cannot pass for the new one.
     */
    private String lastShare() {
        return app.getSharedPreferences("jshare", 0).getString("last_share", null);
    }

    /** The share choice, once the share info has come. */
    private static void openShare(ClassInfoActivity page) {
        // The share button is clicked again on every poll until a showing dialog appears, because
        // a click made before the share info has come opens no dialog.
        waitUntil(() -> {
            page.findViewById(R.id.class_info_share).performClick();
            idle();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
    }

    @Test
    public void aLinkShareSendsTheCoursesLinkWithTheSharersId() {
        login(STUDENT);
        ClassInfoActivity page = coursePage("1");
        openShare(page);
        // Two dialogs follow each other: the first picks link or poster, the second picks the
        // platform.
        choose("分享链接");
        choose("微信");
        waitForToast("分享成功");
        // The fields are the platform, 3, the title, the description, the link with the sharer's
        // id appended as us=1, the image URL, and a trailing null.
        assertEquals("Wechat|3|七年级数学同步直播课|有理数与整式的加减|https://wap.courses.example/course/1?us=1|https://static.example/img/course1.png|null",
                lastShare());
    }

    @Test
    public void thePosterCarriesTheCoursesQrCodeAndIsSavedThenShared() throws Exception {
        login(STUDENT);
        ClassInfoActivity page = coursePage("1");
        openShare(page);
        choose("分享海报");
        // Choosing the poster only records an intent, which carries the course info; the test then
        // starts the poster screen itself from that intent.
        Intent next = nextScreen();
        assertEquals("七年级数学同步直播课", ((ClassInfoBean.CourseInfoBean) next.getSerializableExtra("course_info")).getName());
        SharePosterActivity poster = start(SharePosterActivity.class, next);

        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.share_qr_code_iv)).getDrawable()).getBitmap();
        // The pixels are copied row by row, with the width as the stride, into the int array that
        // RGBLuminanceSource reads. decode throws if it finds no code.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The QR code holds a different URL from the link share: "course_id=1" with no sharer id.
        assertEquals("https://wap.courses.example/course_id=1", url);

        // Saving the poster needs write permission to storage, which is granted before the share
        // button is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(poster, R.id.class_info_share);
        choose("微信朋友圈");
        waitForToast("分享成功");
        // The poster is expected at this exact file name under SDPATH; its length must be above
        // zero, so the file was written.
        File saved = new File(FileUtils.SDPATH + "poster_null_1.png");
        assertTrue(saved.length() > 0);
        // A Moments share is recorded with "WechatMoments", then 2, and ends with the saved file's
        // path.
        assertTrue(lastShare().startsWith("WechatMoments|2|"));
        assertTrue(lastShare().endsWith(saved.getPath()));

        // the poster is there: the share starts at once from the saved file
        app.getSharedPreferences("jshare", 0).edit().clear().commit();
        tap(poster, R.id.class_info_share);
        choose("微信");
        waitForToast("分享成功");
        // The second share must reuse the same file. Canonical paths are compared so that two
        // spellings of one path still match.
        assertEquals(saved.getCanonicalPath(), new File(lastShare().substring(lastShare().lastIndexOf('|') + 1)).getCanonicalPath());
    }
}
