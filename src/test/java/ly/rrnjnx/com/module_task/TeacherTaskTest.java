/*
 * Covers the teacher's task list, reached from the main tab or TaskActivity. A new task is saved
 * unpublished and shows first after the reload, and an edit passes the row's position and changes
 * that row in place. Publish and delete act on the row tapped, a login with no tasks of its own
 * neither sees nor edits task 1, and the list loads ten tasks per page. taskList starts
 * TaskActivity and waits for task 1's title; each test logs in before calling it.
 */
package ly.rrnjnx.com.module_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ly.rrnjnx.com.module_basic.ui.MainActivity;
import ly.rrnjnx.com.module_task.bean.TeachTaskList;
import ly.rrnjnx.com.module_task.fragment.TeachTaskFragment;
import ly.rrnjnx.com.module_task.ui.CommentListActivity;
import ly.rrnjnx.com.module_task.ui.TaskActivity;
import ly.rrnjnx.com.module_task.ui.TeacherAddTaskActivity;

/** The teacher's tasks, from the main tab or TaskActivity: new, edit, publish, delete, discussion. */
public class TeacherTaskTest extends TaskTestSupport {

    /**
     * No login happens here; callers log in first.
     */
    private TaskActivity taskList() {
        TaskActivity activity = start(TaskActivity.class);
        waitFor(activity, "第一周数学作业");
        return activity;
    }

    private static ListView list(TaskActivity activity) {
        return activity.findViewById(R.id.p_lv);
    }

    /** A student's task tab is StuTaskTest's. */
    @Test
    public void theTaskTabIsTheTeachersForATeacher() {
        login(TEACHER);
        MainActivity main = start(MainActivity.class);
        // The teacher's task fragment is present before the tab is tapped.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TeachTaskFragment));
        tapText(main, "任务");
        // Task 2's title is listed although task 2 is unpublished, unlike in the student's list.
        waitFor(main, "物理预习");
        assertTrue(texts(main).contains("新建任务"));
    }

    @Test
    public void aNewTaskIsSavedUnpublishedAndTheListReloadsWithIt() {
        login(TEACHER);
        TaskActivity tasks = taskList();
        tapText(tasks, "新建任务");
        TeacherAddTaskActivity add = follow(TeacherAddTaskActivity.class);
        // An empty title is refused by a toast.
        tap(add, R.id.task_save_tv);
        assertEquals("请输入任务标题", toast());
        type(add, R.id.task_title_et, "第二周作业");
        type(add, R.id.task_content_et, "完成小测");
        tap(add, R.id.task_save_tv);
        waitUntil(add::isFinishing);
        // The new task gets id 3 and status "0", unpublished.
        JsonObject saved = row("tasks", "3");
        assertEquals("第二周作业", saved.get("title").getAsString());
        assertEquals("0", saved.get("status").getAsString());
        // The list reloads to 3 tasks, with the new one at index 0.
        waitUntil(() -> list(tasks).getAdapter().getCount() == 3);
        assertEquals("第二周作业", ((TeachTaskList) list(tasks).getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void anEditChangesItsRowAndTheServer() {
        login(TEACHER);
        TaskActivity tasks = taskList();
        // Row 1 is task 1, because task 2 comes before it in the list.
        tapText(rowAt(list(tasks), 1), "编辑");
        Intent edit = nextScreen();
        assertTrue(edit.getBooleanExtra("isEditTask", false));
        // The row's position travels with the edit, so the screen can change that row.
        assertEquals(1, edit.getIntExtra("taskListPostion", -1));
        TeacherAddTaskActivity add = start(TeacherAddTaskActivity.class, edit);
        assertEquals("第一周数学作业", ((TextView) add.findViewById(R.id.task_title_et)).getText().toString());
        type(add, R.id.task_title_et, "第一周数学作业（改）");
        tap(add, R.id.task_save_tv);
        waitUntil(add::isFinishing);
        assertEquals("第一周数学作业（改）", row("tasks", "1").get("title").getAsString());
        // Row 1 now shows the new title, and row 0 is untouched.
        assertTrue(texts(rowAt(list(tasks), 1)).contains("第一周数学作业（改）"));
        assertEquals("物理预习", texts(rowAt(list(tasks), 0)).get(0));
    }

    @Test
    public void publishAndDeleteAnswerForTheirRowAndTheDiscussionOpens() {
        login(TEACHER);
        TaskActivity tasks = taskList();
        // Publishing row 0, task 2, sets its status to "1" on the server; the row then shows its
        // published text and the publish button is disabled.
        tapText(rowAt(list(tasks), 0), "发布");
        waitUntil(() -> "1".equals(row("tasks", "2").get("status").getAsString()));
        waitUntil(() -> texts(rowAt(list(tasks), 0)).contains("已发布"));
        assertFalse(rowAt(list(tasks), 0).findViewById(R.id.task_post_tv).isEnabled());

        tapText(rowAt(list(tasks), 1), "讨论");
        Intent comments = nextScreen();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1", comments.getStringExtra("taskId"));

        // Deleting row 0 removes task 2 from the server, so row returns null and one task is left.
        tapText(rowAt(list(tasks), 0), "删除");
        waitUntil(() -> list(tasks).getAdapter().getCount() == 1);
        assertNull(row("tasks", "2"));
        assertEquals("第一周数学作业", ((TeachTaskList) list(tasks).getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void anotherTeachersTaskCanNeitherBeSeenNorEdited() {
        // A login that owns no tasks, so its list is empty.
        login("13800000003");
        TaskActivity tasks = start(TaskActivity.class);
        waitFor(tasks, "暂无数据");
        // The edit intent is built by hand from JSON for task 1, because this user's list has no
        // row to edit.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), TeacherAddTaskActivity.class)
                .putExtra("isEditTask", true).putExtra("taskListPostion", 0)
                .putExtra("TaskBean", new Gson().fromJson("{\"id\":\"1\",\"title\":\"第一周数学作业\",\"content\":\"x\"}", TeachTaskList.class));
        TeacherAddTaskActivity add = start(TeacherAddTaskActivity.class, edit);
        type(add, R.id.task_title_et, "改掉");
        tap(add, R.id.task_save_tv);
        // The server answers with a toast and task 1 keeps its title.
        waitForToast("任务不存在");
        assertEquals("第一周数学作业", row("tasks", "1").get("title").getAsString());
    }

    @Test
    public void theListPagesByTenAndStopsAfterTheLastPage() {
        login(TEACHER);
        // Eleven copies of task 2 with ids 3 to 13 make 13 tasks in all.
        for (int i = 3; i <= 13; i++) {
            JsonObject task = row("tasks", "2").deepCopy();
            task.addProperty("id", String.valueOf(i));
            task.addProperty("title", "任务" + i);
            server.table("tasks").add(task);
        }
        TaskActivity tasks = start(TaskActivity.class);
        // The first page holds 10 tasks; swiping up loads the remaining 3, for 13.
        waitUntil(() -> list(tasks).getAdapter() != null && list(tasks).getAdapter().getCount() == 10);
        SmartRefreshLayout refresh = tasks.findViewById(R.id.refreshLayout);
        swipeUp(refresh);
        waitUntil(() -> list(tasks).getAdapter().getCount() == 13);
        // Task 1 lands at index 12, the last, after all eleven copies.
        assertEquals("第一周数学作业", ((TeachTaskList) list(tasks).getAdapter().getItem(12)).getTitle());
    }
}
