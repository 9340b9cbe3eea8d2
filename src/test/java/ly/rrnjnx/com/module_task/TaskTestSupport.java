package ly.rrnjnx.com.module_task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.BasicTestSupport;

import static org.junit.Assert.assertEquals;

/** The task tests' helpers: a login by role, the texts a screen shows, taps on them, the routes asked for. */
public abstract class TaskTestSupport extends BasicTestSupport {
    protected static final String STUDENT = "13800000001";
    protected static final String TEACHER = "13800000002";

    /** Every route the app asks ARouter for, before ARouter looks for its target. */
    @Route(path = "/tasktest/routes")
    public static class RouteRecorder implements PretreatmentService {
        static final List<Postcard> ASKED = new ArrayList<>();

        @Override
        public boolean onPretreatment(android.content.Context context, Postcard postcard) {
            ASKED.add(postcard);
            return true;
        }

        @Override
        public void init(android.content.Context context) {
        }
    }

    @Before
    public void forgetRoutes() {
        RouteRecorder.ASKED.clear();
    }

    /** The last route asked for, with its extras. */
    protected static Postcard lastRoute() {
        return RouteRecorder.ASKED.get(RouteRecorder.ASKED.size() - 1);
    }

    /** Logs in as that seed user, as a past login would have left it. */
    protected void loginAs(String phone) {
        JsonObject user = user(phone);
        user.addProperty("token", "t-" + phone);
        storeLogin("t-" + phone, user.get("type").getAsString());
    }

    protected JsonObject row(String table, String id) {
        for (JsonElement e : server.table(table)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The texts shown under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits until the screen shows the text (network answers arrive on other threads). */
    protected static void waitFor(Activity activity, String text) {
        waitUntil(() -> texts(activity).contains(text));
    }

    /** Clicks the first shown view with that text, under a view. */
    protected static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps row position of a list (header rows count). */
    protected static void tapRow(AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of a list. */
    protected static View rowAt(AbsListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger drawn dy pixels over a view (negative: up, as for loading more). */
    protected static void swipe(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app opened next must be of that type: it is started and returned. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent next = nextScreen();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }
}
