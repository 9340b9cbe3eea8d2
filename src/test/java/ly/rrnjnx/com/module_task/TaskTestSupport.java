package ly.rrnjnx.com.module_task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.example.module_course.CourseTestSupport;
import com.google.gson.JsonObject;

import java.util.List;

import standin.StandInServer;

/** What the task tests add to the course tests' helpers: whole screens' texts, rows by position, seed rows, the next screen. */
public abstract class TaskTestSupport extends CourseTestSupport {

    protected JsonObject row(String table, String id) {
        return StandInServer.find(server.table(table), "id", id);
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits until the screen shows the text (network answers arrive on other threads). */
    protected static void waitFor(Activity activity, String text) {
        waitUntil(() -> texts(activity).contains(text));
    }

    protected static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps row position of a list (header rows count). */
    protected static void tapRow(AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The row at position of a list. */
    protected static View rowAt(AbsListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The screen the app opened next must be of that type: it is started and returned. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent next = nextScreen();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }
}
