/*
 * Drives the task statistics screen through its route as a teacher and checks what it renders from
 * the server's answer: a completion line, the unfinished students, each question's share of right
 * answers and each student's marks, plus a refusal for a course outside the task. Every test
 * starts with statistics, which opens the screen that the route started. grid then reaches into
 * one row of the screen's list for that row's grid adapter, and percents turns the questions grid
 * into its percent strings.
 */
package ly.rrnjnx.com.module_count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_count.bean.QuestionListBean;
import ly.rrnjnx.com.module_count.bean.QuestionListPercentBean;
import ly.rrnjnx.com.module_count.ui.CommonCountActivity;
import ly.rrnjnx.com.module_task.TaskTestSupport;

/** A task course's statistics, computed by the server from the students' submissions. */
public class CommonCountTest extends TaskTestSupport {

    /**
     * Task "1" and type "0" never change, so only the course picks the case: "1" gives the filled
     * statistics and "3" the refusal.
     */
    private CommonCountActivity statistics(String courseId) {
        login(TEACHER);
        ARouter.getInstance().build("/count/commoncount").withString("taskId", "1").withString("courseId", courseId)
                .withString("type", "0").navigation();
        return follow(CommonCountActivity.class);
    }

    /** The rows of the grid in the statistics' row (0 completion, 1 unfinished, 2 questions, 3 students). */
    private static ListAdapter grid(CommonCountActivity activity, int row) {
        ListView list = activity.findViewById(R.id.count_lv);
        // Row 1, the unfinished students, keeps its grid under a different id from the other rows,
        // so the id is chosen by row.
        GridView grid = rowAt(list, row).findViewById(row == 1 ? R.id.nostudent_count_mgv : R.id.count_mgv);
        return grid.getAdapter();
    }

    private static List<String> percents(ListAdapter questions) {
        List<String> out = new ArrayList<>();
        // Every item is cast to QuestionListPercentBean, so the adapter passed in must be the
        // questions row's (row 2); items from another row would fail the cast.
        for (int i = 0; i < questions.getCount(); i++) out.add(((QuestionListPercentBean) questions.getItem(i)).getRight_percent());
        return out;
    }

    @Test
    public void theStatisticsShowWhoFinishedAndEachQuestionsShareOfRightAnswers() {
        CommonCountActivity activity = statistics("1");
        // Waiting for the completion line shows that the server's answer has been rendered; one of
        // two students finished, which gives 1/2 = 50%.
        waitFor(activity, "完成率50%（1/2人）");
        assertTrue(texts(activity).containsAll(List.of("共1人未完成", "孙同学", "共3道题", "共2个学生")));
        // One percent per question in grid order, kept as strings without a percent sign: three
        // questions give three entries.
        assertEquals(List.of("100", "100", "0"), percents(grid(activity, 2)));
    }

    @Test
    public void aStudentOpensTheirMarksOnEachQuestion() {
        CommonCountActivity activity = statistics("1");
        waitFor(activity, "共2个学生");
        // Row 3 holds the students grid; position 0 is the student whose name becomes the dialog's
        // title.
        GridView students = rowAt(activity.findViewById(R.id.count_lv), 3).findViewById(R.id.count_mgv);
        tapRow(students, 0);
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("李同学的答题", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        GridView marks = (GridView) org.robolectric.Shadows.shadowOf(dialog).getView();
        List<Integer> isRight = new ArrayList<>();
        for (int i = 0; i < marks.getAdapter().getCount(); i++) isRight.add(((QuestionListBean) marks.getAdapter().getItem(i)).getIs_right());
        // The is_right values are read from the dialog's grid in question order and compared as
        // raw codes.
        assertEquals(List.of(1, 1, 2), isRight);
    }

    @Test
    public void aCourseOutsideTheTaskIsRefused() {
        CommonCountActivity activity = statistics("3");
        // The refusal first shows as a toast, and the screen then falls back to its retry state.
        waitForToast("任务中没有这门课程");
        waitFor(activity, "加载失败，点击重试");
    }
}
