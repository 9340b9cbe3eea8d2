/*
 * Runs the question test screen as a student: open it by route with questId and questType, answer
 * by tapping option texts, submit, and check both the marks shown and the submission the server
 * keeps. A second test opens a test that has no questions and checks the empty state and the
 * hidden submit button.
 */
package ly.rrnjnx.com.module_questiontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ly.rrnjnx.com.module_questiontest.ui.QuestionTestActivity;
import ly.rrnjnx.com.module_task.TaskTestSupport;

/** The question test of a lesson's practice or a task paper, and the server's marking. */
public class QuestionTestTest extends TaskTestSupport {

    @Test
    public void aLessonsPracticeIsAnsweredMarkedAndKept() {
        login(STUDENT);
        ARouter.getInstance().build("/questiontest/test").withString("questId", "1001").withInt("questType", 1).navigation();
        QuestionTestActivity test = follow(QuestionTestActivity.class);
        waitFor(test, "A. 0");
        assertTrue(texts(test).contains("课后练习"));
        // Submitting before any answer is refused with a toast, and no request is made.
        tap(test, R.id.qt_submit_tv);
        assertEquals("请先作答", toast());
        // The five taps answer three questions, one of them with three options; two of the three
        // come back right.
        tapText(test, "B. -3");
        tapText(test, "B. 错误");
        tapText(test, "A. -2");
        tapText(test, "D. 7");
        tapText(test, "C. 0");
        tap(test, R.id.qt_submit_tv);
        // 2 right out of 3 is 66.7, shown rounded as 67.
        waitFor(test, "得分：67    答对2/3题");
        assertTrue(texts(test).contains("你的答案：ACD    正确答案：ACD\n解析：-2、0、7是整数，0.5是分数。"));
        assertTrue(texts(test).contains("你的答案：B    正确答案：A\n解析：0是正数与负数的分界。"));
        // Exactly one submission is kept, holding the quest id and a right_count of 2.
        JsonObject kept = server.table("submissions").get(0).getAsJsonObject();
        assertEquals(1, server.table("submissions").size());
        assertEquals("1001", kept.get("quest_id").getAsString());
        assertEquals(2, kept.get("right_count").getAsInt());
        // Once the test is marked, the same submit button closes the screen.
        tap(test, R.id.qt_submit_tv);
        assertTrue(test.isFinishing());
    }

    @Test
    public void aTestWithoutQuestionsShowsItsEmptyState() {
        login(STUDENT);
        // Started straight from an intent, without the route, with the same two extras.
        QuestionTestActivity test = start(QuestionTestActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuestionTestActivity.class)
                .putExtra("questId", "1002").putExtra("questType", 1));
        waitFor(test, "暂无数据");
        assertEquals(android.view.View.GONE, test.findViewById(R.id.qt_submit_tv).getVisibility());
    }
}
