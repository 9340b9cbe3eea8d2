/*
 * Tests the recorded-lesson player screen. Its intent is either forwarded from the course page or
 * built by hand, with videoId, token and chapter_id, or with the offline flag and a DownloadModel.
 * Playback moves forward by advancing time with pass and polling with waitUntil on the time and
 * state labels. The end-of-video question prompt depends on the lesson's questions having arrived
 * first. The last test changes orientation by setting qualifiers and calling
 * onConfigurationChanged directly with the new configuration.
 */
package com.baijiayun.videoplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.widget.TextView;

import com.baijiayun.download.DownloadModel;
import com.example.module_course.CourseTestSupport;
import com.example.module_course.ui.ClassInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import ly.rrnjnx.com.module_course.R;

/** The recorded-lesson player, from a course's micro lesson to the question prompt at its end. */
public class VideoPlayActivityTest extends CourseTestSupport {

    private VideoPlayActivity player(Intent sent) {
        // setClass retargets the given intent at the player, so extras put there by the course
        // page are kept.
        return start(VideoPlayActivity.class, sent.setClass(app, VideoPlayActivity.class));
    }

    private static String state(VideoPlayActivity player) {
        return ((TextView) player.findViewById(R.id.bjy_video_state)).getText().toString();
    }

    @Test
    public void aMicroLessonPlaysToItsEndAndOffersItsQuestions() {
        login(TEACHER);
        ClassInfoActivity page = coursePage("2");
        // On course 2, tapping study as a logged-in teacher sends the player intent, which is
        // checked before the player is started.
        page.findViewById(R.id.class_info_study).performClick();
        Intent sent = nextScreen();
        assertEquals(VideoPlayActivity.class.getName(), sent.getComponent().getClassName());
        VideoPlayActivity player = player(sent);
        // 00:00 / 00:30 means the video has loaded with its 30-second length and has not advanced
        // yet.
        waitUntil(() -> "00:00 / 00:30".contentEquals(((TextView) player.findViewById(R.id.bjy_video_time)).getText()));
        // the lesson's questions have arrived (the prompt needs them before the end)
        waitUntil(() -> player.showQuestion);
        // 31 seconds runs one second past the 30-second end, enough to reach the finished state.
        pass(31_000);
        waitUntil(() -> "播放完毕".equals(state(player)));
        AlertDialog prompt = dialog();
        assertEquals("视频播放完毕，是否开始答题？", shadowOf(prompt).getMessage().toString());
        // Choosing to answer sends questId 2001 with questType 1 and finishes the player.
        tapText(prompt.getWindow().getDecorView(), "答题");
        Intent test = nextScreen();
        assertEquals("2001", test.getStringExtra("questId"));
        assertEquals(1, test.getIntExtra("questType", 0));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aLessonWithoutQuestionsEndsWithoutThePrompt() {
        login(TEACHER);
        // With chapter_id 1002 no prompt follows the end, so getLatestAlertDialog stays null.
        Intent sent = new Intent().putExtra("videoId", 700001L).putExtra("token", "vt-700001").putExtra("chapter_id", "1002");
        VideoPlayActivity player = player(sent);
        waitUntil(() -> "00:00 / 00:30".contentEquals(((TextView) player.findViewById(R.id.bjy_video_time)).getText()));
        pass(31_000);
        waitUntil(() -> "播放完毕".equals(state(player)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theOfflineBranchPlaysTheDownloadedFileAndNoDownloadIsAnError() throws Exception {
        login(TEACHER);
        File folder = Files.createTempDirectory("video").toFile();
        // A one-byte file is written under the name the model points to; the expected 00:20 comes
        // from videoDuration 20.
        Files.write(new File(folder, "2001.mp4").toPath(), new byte[]{0});
        DownloadModel model = new DownloadModel();
        model.targetFolder = folder.getPath();
        model.targetName = "2001.mp4";
        model.videoDuration = 20;
        VideoPlayActivity player = player(new Intent().putExtra("isOffline", true).putExtra("videoDownloadModel", model));
        waitUntil(() -> ((TextView) player.findViewById(R.id.bjy_video_time)).getText().toString().endsWith("00:20"));

        // The same model is reused with a name that is not in the folder, and the second player
        // reports the missing file in its state label.
        model.targetName = "missing.mp4";
        VideoPlayActivity missing = player(new Intent().putExtra("isOffline", true).putExtra("videoDownloadModel", model));
        waitUntil(() -> state(missing).contains("视频文件不存在"));
    }

    @Test
    public void fullScreenTurnsTheScreenAndBackLeavesFullScreenBeforeTheScreen() {
        login(TEACHER);
        VideoPlayActivity player = player(new Intent().putExtra("videoId", 700001L).putExtra("token", "vt-700001").putExtra("chapter_id", "2001"));
        // Full screen only requests landscape; the new configuration is then handed to
        // onConfigurationChanged, after which the button offers to leave full screen.
        player.findViewById(R.id.bjy_video_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        player.onConfigurationChanged(landscape);
        assertEquals("退出全屏", ((TextView) player.findViewById(R.id.bjy_video_fullscreen)).getText().toString());

        // In full screen, back returns to portrait instead of finishing; only a second back, after
        // the portrait configuration, finishes the screen.
        player.findViewById(R.id.bjy_video_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        player.onConfigurationChanged(new Configuration(player.getResources().getConfiguration()));
        player.findViewById(R.id.bjy_video_back).performClick();
        assertTrue(player.isFinishing());
    }
}
