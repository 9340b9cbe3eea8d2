package ly.rrnjnx.com.module_questiontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.wb.baselib.bean.Result;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_questiontest.bean.AnswerResultBean;
import ly.rrnjnx.com.module_questiontest.mvp.model.CommonQuestionModel;
import ly.rrnjnx.com.module_questiontest.ui.QuestionTestActivity;
import ly.rrnjnx.com.module_task.TaskTestSupport;

/** J36: the question test of a lesson's practice or a task paper, and the server's marking. */
public class QuestionTestTest extends TaskTestSupport {

    private static <T> T answer(rx.Observable<Result<T>> request) {
        List<Result<T>> out = new ArrayList<>();
        request.subscribe(out::add, e -> { throw new AssertionError(e); });
        waitUntil(() -> !out.isEmpty());
        return out.get(0).getData();
    }

    @Test
    public void aLessonsPracticeIsAnsweredMarkedAndKept() {
        login(STUDENT);
        ARouter.getInstance().build("/questiontest/test").withString("questId", "1001").withInt("questType", 1).navigation();
        QuestionTestActivity test = follow(QuestionTestActivity.class);
        waitFor(test, "A. 0");
        assertTrue(texts(test).contains("课后练习"));
        tap(test, R.id.qt_submit_tv);
        assertEquals("请先作答", toast());
        tapText(test, "B. -3");
        tapText(test, "B. 错误");
        tapText(test, "A. -2");
        tapText(test, "D. 7");
        tapText(test, "C. 0");
        tap(test, R.id.qt_submit_tv);
        waitFor(test, "得分：67    答对2/3题");
        assertTrue(texts(test).contains("你的答案：ACD    正确答案：ACD\n解析：-2、0、7是整数，0.5是分数。"));
        assertTrue(texts(test).contains("你的答案：B    正确答案：A\n解析：0是正数与负数的分界。"));
        JsonObject kept = server.table("submissions").get(0).getAsJsonObject();
        assertEquals(1, server.table("submissions").size());
        assertEquals("1001", kept.get("quest_id").getAsString());
        assertEquals(2, kept.get("right_count").getAsInt());
        tap(test, R.id.qt_submit_tv);
        assertTrue(test.isFinishing());
    }

    @Test
    public void theServerMarksChoicesAsSetsAndAnUnansweredQuestionWrong() {
        login(STUDENT);
        Map<String, String> answers = new HashMap<>();
        answers.put("1", "b");
        answers.put("3", "DCA");
        answers.put("4", "BD");
        AnswerResultBean result = answer(new CommonQuestionModel().submitAnswer("1", 2, answers));
        assertEquals(2, result.getRight_count());
        assertEquals(4, result.getQuestion_count());
        assertEquals(50, result.getScore());
        assertEquals("", result.getQuestion_list().get(3).getAnswer());
        // a new try replaces the last one
        answers.put("8", "B");
        assertEquals(3, answer(new CommonQuestionModel().submitAnswer("1", 2, answers)).getRight_count());
        assertEquals(2, server.table("submissions").size());
    }

    @Test
    public void aStudentGetsNoAnswersBeforeMarkingATeacherDoes() {
        login(STUDENT);
        QuestionListData forStudent = answer(new CommonQuestionModel().getCommonQuestionList("2001", 1)).getQuestion_list().get(0);
        assertNull(forStudent.getRight_answer());
        assertNull(forStudent.getAnswer_item_list().get(1).getIstrueAnswer());
        login(TEACHER);
        QuestionListData forTeacher = answer(new CommonQuestionModel().getCommonQuestionList("2001", 1)).getQuestion_list().get(0);
        assertEquals("B", forTeacher.getRight_answer());
        assertEquals("true", forTeacher.getAnswer_item_list().get(1).getIstrueAnswer());
    }

    @Test
    public void theVideoScreensLearnWhetherALessonHasQuestions() {
        login(STUDENT);
        QuestionListBean withQuestions = answer(new CommonQuestionModel().getCommonQuestionList("2001", 1));
        assertEquals(2, withQuestions.getQuestion_list().size());
        QuestionListBean without = answer(new CommonQuestionModel().getCommonQuestionList("1002", 1));
        assertEquals(0, without.getQuestion_list().size());
    }

    @Test
    public void aTestWithoutQuestionsShowsItsEmptyState() {
        login(STUDENT);
        QuestionTestActivity test = start(QuestionTestActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuestionTestActivity.class)
                .putExtra("questId", "1002").putExtra("questType", 1));
        waitFor(test, "暂无数据");
        assertEquals(android.view.View.GONE, test.findViewById(R.id.qt_submit_tv).getVisibility());
    }
}
