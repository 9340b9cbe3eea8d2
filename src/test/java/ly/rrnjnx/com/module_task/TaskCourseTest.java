/*
 * Tests a task's course list as a teacher: a row's statistics button opens CommonCountActivity
 * with task, course and type extras, and tapping a row routes to the course page. Choosing courses
 * in ChoseCourseActivity adds or removes them in task 1's course_ids, and the list on the earlier
 * screen follows. courses waits for the first course's title, so each test starts from a loaded
 * list.
 */
package ly.rrnjnx.com.module_task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ly.rrnjnx.com.module_count.ui.CommonCountActivity;
import ly.rrnjnx.com.module_task.bean.CourseListData;
import ly.rrnjnx.com.module_task.ui.ChoseCourseActivity;
import ly.rrnjnx.com.module_task.ui.SelectCourseListActivity;

/** A task's courses: the list, statistics and course page, choosing and taking out courses. */
public class TaskCourseTest extends TaskTestSupport {

    private SelectCourseListActivity courses() {
        login(TEACHER);
        SelectCourseListActivity activity = start(SelectCourseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCourseListActivity.class).putExtra("task_id", "1"));
        waitFor(activity, "有理数的加法（微课）");
        return activity;
    }

    @Test
    public void aCourseOpensItsStatisticsAndItsPage() {
        SelectCourseListActivity activity = courses();
        ListView list = activity.findViewById(R.id.p_lv);
        // Row 1 is course 2, so its statistics open with courseId "2" and type "0".
        tapText(rowAt(list, 1), "统计");
        Intent count = nextScreen();
        assertEquals(CommonCountActivity.class.getName(), count.getComponent().getClassName());
        assertEquals("1", count.getStringExtra("taskId"));
        assertEquals("2", count.getStringExtra("courseId"));
        assertEquals("0", count.getStringExtra("type"));

        tapRow(list, 0);
        assertEquals("1", routedTo("/course/class_info").getString("course_id"));
    }

    @Test
    public void coursesAreChosenAndTakenOutAndTheListFollows() {
        SelectCourseListActivity activity = courses();
        ListView list = activity.findViewById(R.id.p_lv);
        tapText(activity, "去选课");
        // The chooser is started while the list screen stays alive, so both adapters can be
        // checked after each tap.
        ChoseCourseActivity chose = follow(ChoseCourseActivity.class);
        ListView all = chose.findViewById(R.id.p_lv);
        waitUntil(() -> all.getAdapter().getCount() == 3);
        // Item 2, course 3, starts unselected; tapping it sets is_select to "1", adds "3" to
        // course_ids and grows the list to 3.
        assertEquals("0", ((CourseListData) all.getAdapter().getItem(2)).getIs_select());
        tapRow(all, 2);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("1", ((CourseListData) all.getAdapter().getItem(2)).getIs_select());
        assertEquals(true, row("tasks", "1").getAsJsonArray("course_ids").contains(new JsonPrimitive("3")));

        // Tapping item 0, course 1, which is already chosen, takes it out; course_ids keeps its
        // order, giving ["2","3"].
        tapRow(all, 0);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("[\"2\",\"3\"]", row("tasks", "1").getAsJsonArray("course_ids").toString());

        // Deleting the list screen's row 0, now course 2, leaves ["3"].
        tapText(rowAt(list, 0), "删除");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("[\"3\"]", row("tasks", "1").getAsJsonArray("course_ids").toString());
    }
}
