/*
 * Covers the student's task screens: the main tab's list, which shows published tasks only and
 * opens StuTaskListActivity with taskId and count, and that screen's rows. Course rows route to
 * the course page and paper rows open the question test. task logs in as the student and opens one
 * task; as these tests show, count "1" adds a discussion header that shifts the positions by one,
 * and "0" adds none.
 */
package ly.rrnjnx.com.module_task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ly.rrnjnx.com.module_basic.ui.MainActivity;
import ly.rrnjnx.com.module_questiontest.ui.QuestionTestActivity;
import ly.rrnjnx.com.module_task.fragment.StuTaskFragment;
import ly.rrnjnx.com.module_task.ui.CommentListActivity;
import ly.rrnjnx.com.module_task.ui.StuTaskListActivity;

/** The student's tasks: published ones only; a task's courses open the course page, its papers the test. */
public class StuTaskTest extends TaskTestSupport {

    /**
     * With count "1" the list has a header, so every item sits one position lower.
     */
    private StuTaskListActivity task(String taskId, String count) {
        login(STUDENT);
        return start(StuTaskListActivity.class, new Intent(RuntimeEnvironment.getApplication(), StuTaskListActivity.class)
                .putExtra("taskId", taskId).putExtra("count", count));
    }

    @Test
    public void theTaskTabListsPublishedTasksAndOpensOne() {
        login(STUDENT);
        MainActivity main = start(MainActivity.class);
        tapText(main, "任务");
        waitFor(main, "第一周数学作业");
        // The tab fragment is found by type among the main screen's fragments, because its list
        // lives in that fragment's view.
        StuTaskFragment tab = (StuTaskFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StuTaskFragment).findFirst().get();
        ListView list = tab.getView().findViewById(R.id.p_lv);
        // Only task 1 is listed, because task 2 is unpublished (the last test below shows it
        // refused).
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        Intent next = nextScreen();
        assertEquals(StuTaskListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("taskId"));
        assertEquals("1", next.getStringExtra("count"));
    }

    @Test
    public void withADiscussionTheRowsShiftUnderItsHeader() {
        StuTaskListActivity activity = task("1", "1");
        waitFor(activity, "有理数小测");
        ListView list = activity.findViewById(R.id.p_lv);
        // The discussion header opens the comments screen.
        tapText(activity, "查看任务讨论 ›");
        assertEquals(CommentListActivity.class.getName(), nextScreen().getComponent().getClassName());

        // Positions count the header, so position 2 is the second item, course 2, and position 3
        // is the paper with questId "1".
        tapRow(list, 2);
        assertEquals("2", routedTo("/course/class_info").getString("course_id"));

        tapRow(list, 3);
        Intent test = nextScreen();
        assertEquals(QuestionTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("1", test.getStringExtra("questId"));
        // A task paper opens with questType 2, while a lesson's practice uses 1.
        assertEquals(2, test.getIntExtra("questType", 0));
    }

    @Test
    public void withoutADiscussionTheFirstRowIsTheFirstItem() {
        // Task 2 is published in the server data first, because unpublished tasks are not shown.
        row("tasks", "2").addProperty("status", "1");
        StuTaskListActivity activity = task("2", "0");
        waitFor(activity, "力学入门测");
        // With count "0" there is no header, so position 0 is the first item, course 3.
        assertEquals(0, ((ListView) activity.findViewById(R.id.p_lv)).getHeaderViewsCount());
        tapRow(activity.findViewById(R.id.p_lv), 0);
        assertEquals("3", routedTo("/course/class_info").getString("course_id"));
    }

    @Test
    public void anUnpublishedTaskIsNotShownToStudents() {
        StuTaskListActivity activity = task("2", "0");
        // Left unpublished, task 2 is refused and the screen shows its retry state.
        waitFor(activity, "加载失败，点击重试");
    }
}
