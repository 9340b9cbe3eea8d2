package com.example.module_course;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module_course.ui.ClassInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wangbo.www.paylibs.alipay.AliPayManager;
import com.wb.baselib.utils.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.BasicTestSupport;
import ly.rrnjnx.com.module_course.R;

/**
 * What the course tests share: a seed user logged in, the course screens, and where the app
 * routed. The screen is tall, so that whole lists are laid out.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class CourseTestSupport extends BasicTestSupport {
    protected static final String STUDENT = "13800000001";
    protected static final String TEACHER = "13800000002";
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void courseTabsConfigured() {
        // as the login stores the server's Public/appNav answer
        SharedPrefsUtil.putValue(app, "appNavConfig", "appNavConfig", "{\"topNav\":\"直播课,微课\",\"bottomNav\":\"首页,任务,课程,我的\"}");
    }

    @After
    public void stopGlideAndBilling() {
        Glide.tearDown();
        AliPayManager.answerPaidInTest(false);
    }

    /** The course page, once its outline, details and course info have come. */
    protected ClassInfoActivity coursePage(String courseId) {
        ClassInfoActivity page = start(ClassInfoActivity.class, new Intent(app, ClassInfoActivity.class).putExtra("course_id", courseId));
        ExpandableListView outline = page.findViewById(R.id.class_outline_list);
        TextView title = page.findViewById(R.id.details_title);
        waitUntil(() -> outline.getExpandableListAdapter() != null && title.length() > 0 && page.getCourseInfo() != null);
        return page;
    }

    /** Taps the row of the list that shows the text (an outline lesson, a course, a dialog item). */
    protected static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) clickable(row).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    private static View clickable(View row) {
        if (row.isClickable() || !(row instanceof ViewGroup)) return row;
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) if (group.getChildAt(i).isClickable()) return group.getChildAt(i);
        return row;
    }

    /** Taps the shown view with this text (or the clickable view holding it). */
    protected static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text + " in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Picks the item of the dialog on show that has this text. */
    protected static void choose(String item) {
        AlertDialog d = dialog();
        tapRow(d.getListView(), item);
    }

    /** A finger drawn up the list at its end: the refresh layout loads the next page. */
    protected static void swipeUp(ViewGroup refreshLayout) {
        ListView list = (ListView) refreshLayout.getChildAt(0);
        list.setSelection(list.getCount() - 1);
        idle();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
        idle();
    }

    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Twelve more micro courses of the seed teacher, so lists have a second page. */
    protected void moreCourses() {
        JsonArray courses = server.table("courses");
        JsonObject model = courses.get(1).getAsJsonObject();
        for (int i = 0; i < 12; i++) {
            JsonObject c = model.deepCopy();
            c.addProperty("id", String.valueOf(50 + i));
            c.addProperty("title", "微课" + (50 + i));
            courses.add(c);
        }
    }

    protected JsonArray table(String name) {
        return server.table(name);
    }

    protected static boolean has(JsonArray table, String key, String value, String userId) {
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, key).equals(value) && s(o, "user_id").equals(userId)) return true;
        }
        return false;
    }

    protected static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
