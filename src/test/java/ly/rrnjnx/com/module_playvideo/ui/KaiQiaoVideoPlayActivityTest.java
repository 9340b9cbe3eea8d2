package ly.rrnjnx.com.module_playvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.baijiayun.videoplayer.ui.R;
import com.example.module_course.CourseTestSupport;

import org.junit.Test;

/** The older player screen, which nothing in the app starts, opened by its intent. */
public class KaiQiaoVideoPlayActivityTest extends CourseTestSupport {

    @Test
    public void theOlderPlayerScreenPlaysTheLessonToItsQuestionPrompt() {
        login(TEACHER);
        KaiQiaoVideoPlayActivity player = start(KaiQiaoVideoPlayActivity.class, new Intent(app, KaiQiaoVideoPlayActivity.class)
                .putExtra("videoId", 700001L).putExtra("token", "vt-700001").putExtra("chId", "2001"));
        // nothing here handles the player's share event, so its control is hidden
        assertEquals(View.GONE, player.findViewById(R.id.bjy_video_share).getVisibility());
        // the lesson's questions have arrived (the prompt needs them before the end)
        waitUntil(() -> player.showQuestion);
        pass(31_000);
        tapText(dialog().getWindow().getDecorView(), "答题");
        assertEquals("2001", nextScreen().getStringExtra("questId"));
        assertTrue(player.isFinishing());
    }
}
