/*
 * Tests the main screen's course tab and the course search screen. Fragments are found by walking
 * each fragment's child manager recursively, because the list fragments sit in pagers nested
 * inside other fragments. courseTab selects the tab and waits until the live lists hold one
 * replay, two live and two upcoming courses, the counts the later checks build on. The filter
 * popup is read and tapped by its texts. RxBus posts stand in for the home screen's more links,
 * and swipes page through the micro list.
 */
package com.example.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_course.fragment.CourseListFragment;
import com.example.module_course.fragment.LiveFragment;
import com.example.module_course.ui.ClassInfoActivity;
import com.example.module_course.ui.CourseSearchActivity;
import com.wb.baselib.rx.RxBus;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.rxbus.RxCourseListFragmentInitBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.rrnjnx.com.module_basic.ui.MainActivity;
import ly.rrnjnx.com.module_course.R;

/**
 * The main screen's course tab (live lessons by kind, micro courses paged, the filter) and
 * the course search (by name, then filtered).
 */
public class CourseTabTest extends CourseTestSupport {

    /**
     * Collects matches depth-first starting from the activity's support manager; if none match,
     * the list is empty.
     */
    private static <T extends Fragment> List<T> fragments(Activity activity, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(((FragmentActivity) activity).getSupportFragmentManager(), type, out);
        return out;
    }

    /** Pagers inside a fragment keep their pages in its child manager. */
    private static <T extends Fragment> void collect(FragmentManager manager, Class<T> type, List<T> out) {
        // Each fragment is tested, then its children, so pages nested at any depth are found.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) out.add(type.cast(f));
            collect(f.getChildFragmentManager(), type, out);
        }
    }

    private static List<String> names(CourseListFragment list) {
        List<String> out = new ArrayList<>();
        // Names come in list order, read from the fragment's list as it stands at the moment of
        // the call.
        for (com.example.module_course.bean.WeiClassBean.CourseWeiList c : list.getList()) out.add(c.getName());
        return out;
    }

    /** The main screen on its course tab, once the live lists have come. */
    private LiveFragment courseTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(2);
        idle();
        // Takes the first LiveFragment found; if the tab built none, get(0) throws
        // IndexOutOfBoundsException.
        LiveFragment live = fragments(main, LiveFragment.class).get(0);
        // getLiveHfFragment is checked for null first, because the lists are read only once it
        // exists.
        waitUntil(() -> live.getLiveHfFragment() != null && names(live.getLiveHfFragment()).size() == 1
                && names(live.getLiveLivingFragment()).size() == 2 && names(live.getLiveYgFragment()).size() == 2);
        return live;
    }

    private static CourseListFragment microList(Activity activity) {
        for (CourseListFragment f : fragments(activity, CourseListFragment.class)) {
            // The micro list is the CourseListFragment whose listType argument is weike.
            if ("weike".equals(f.getArguments().getString("listType"))) return f;
        }
        throw new AssertionError("no micro list");
    }

    @Test
    public void theCourseTabListsLiveCoursesByLessonKindAndMicroCoursesAndOpensOne() {
        login(STUDENT);
        MainActivity main = start(MainActivity.class);
        LiveFragment live = courseTab(main);
        assertEquals(Arrays.asList("七年级数学同步直播课", "八年级物理力学专题"), names(live.getLiveLivingFragment()));
        assertEquals(Arrays.asList("七年级数学同步直播课", "八年级物理力学专题"), names(live.getLiveYgFragment()));
        assertEquals(Arrays.asList("七年级数学同步直播课"), names(live.getLiveHfFragment()));

        // The micro radio moves the course pager to page 1, whose list holds the single micro
        // course, course 2.
        main.findViewById(R.id.wei_class_radio).performClick();
        idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.course_viewPager)).getCurrentItem());
        CourseListFragment micro = microList(main);
        waitUntil(() -> names(micro).equals(Arrays.asList("有理数的加法（微课）")));
        tapRow(micro.getView().findViewById(R.id.p_lv), "有理数的加法（微课）");
        Intent course = nextScreen();
        assertEquals(ClassInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra("course_id"));
    }

    @Test
    public void theHomesMoreLinksOpenTheCourseTabOnTheirList() {
        login(STUDENT);
        MainActivity main = start(MainActivity.class);
        courseTab(main);
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(0);
        // A latest_live post moves the main pager to the course tab at index 2, the course pager
        // to 0 and the living pager to 1; a weike post moves the course pager to 1.
        RxBus.getDefault().post(new RxCourseListFragmentInitBean("latest_live"));
        idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.course_viewPager)).getCurrentItem());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.living_viewpager)).getCurrentItem());
        RxBus.getDefault().post(new RxCourseListFragmentInitBean("weike"));
        idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.course_viewPager)).getCurrentItem());
    }

    /** The course tab's filter, opened, with 物理 picked once its points have come. */
    private View filterOnPhysics(MainActivity main) {
        main.findViewById(R.id.choose_text).performClick();
        // The popup is the application's latest popup window.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // the first subject's points too: an answer that came later would replace the next one's
        waitUntil(() -> texts(popup).containsAll(Arrays.asList("初中", "物理", "七年级", "有理数")));
        tapText(popup, "物理");
        // Physics's points replace the math ones: 力 appears and 有理数 disappears.
        waitUntil(() -> texts(popup).contains("力") && !texts(popup).contains("有理数"));
        return popup;
    }

    @Test
    public void theFilterGoesToTheListOnScreenOnly() {
        login(STUDENT);
        MainActivity main = start(MainActivity.class);
        LiveFragment live = courseTab(main);
        View popup = filterOnPhysics(main);
        // Only the live list on screen is filtered down to the physics course; the upcoming list
        // keeps both courses.
        tapText(popup, "确定");
        waitUntil(() -> names(live.getLiveLivingFragment()).equals(Arrays.asList("八年级物理力学专题")));
        assertEquals(2, names(live.getLiveYgFragment()).size());
    }

    @Test
    public void anotherStageClearsTheSubjectAndKnowledgePointPickedBefore() {
        login(STUDENT);
        MainActivity main = start(MainActivity.class);
        LiveFragment live = courseTab(main);
        View popup = filterOnPhysics(main);
        tapText(popup, "力");
        // Tapping the stage again clears the picked point and subject; with 免费 the live list then
        // narrows to the math course.
        tapText(popup, "初中");
        // 学科 back at 全部: the points of every subject show again, none picked
        waitUntil(() -> texts(popup).contains("有理数"));
        tapText(popup, "免费");
        tapText(popup, "确定");
        waitUntil(() -> names(live.getLiveLivingFragment()).equals(Arrays.asList("七年级数学同步直播课")));
    }

    @Test
    public void withNeitherLiveNorMicroCoursesConfiguredTheFilterStillCloses() {
        // as the login stores a Public/appNav answer whose topNav names neither list
        SharedPrefsUtil.putValue(app, "appNavConfig", "appNavConfig", "{\"topNav\":\"\",\"bottomNav\":\"首页,任务,课程,我的\"}");
        login(STUDENT);
        MainActivity main = start(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(2);
        idle();
        main.findViewById(R.id.choose_text).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        waitUntil(() -> texts(popup).contains("初中"));
        tapText(popup, "确定");
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theMicroListPagesByTenUntilAShortPage() {
        login(STUDENT);
        // After moreCourses, pages hold ten: the first shows 10, a swipe loads 3 more to reach 13
        // with 微课61 last, and a further swipe stays at 13 without the no-more toast.
        moreCourses();
        MainActivity main = start(MainActivity.class);
        courseTab(main);
        main.findViewById(R.id.wei_class_radio).performClick();
        CourseListFragment micro = microList(main);
        waitUntil(() -> micro.getList().size() == 10);
        ViewGroup refresh = micro.getView().findViewById(R.id.refreshLayout);
        swipeUp(refresh);
        waitUntil(() -> micro.getList().size() == 13);
        assertEquals("微课61", names(micro).get(12));
        swipeUp(refresh);
        pass(500);
        assertEquals(13, micro.getList().size());
        assertNotEquals("没有更多内容了", toast());
    }

    @Test
    public void searchFindsCoursesByNameAndAFilterKeepsTheTypedName() {
        login(STUDENT);
        ARouter.getInstance().build("/course/search").navigation();
        CourseSearchActivity search = start(CourseSearchActivity.class, nextScreen());
        EditText field = search.findViewById(R.id.search_edittext);
        field.setText("有理数");
        // The search action key runs the name search, and results land in the screen's first
        // CourseListFragment.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        CourseListFragment results = fragments(search, CourseListFragment.class).get(0);
        waitUntil(() -> names(results).equals(Arrays.asList("有理数的加法（微课）")));

        tap(search, R.id.search_choose_tv);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        waitUntil(() -> texts(popup).contains("免费"));
        // In search, the first row of the popup's first group is hidden.
        assertEquals(View.GONE, ((ViewGroup) ((ViewGroup) popup).getChildAt(0)).getChildAt(0).getVisibility());
        tapText(popup, "免费");
        tapText(popup, "确定");
        ListView list = results.getView().findViewById(R.id.p_lv);
        // Free combined with the kept name finds nothing and shows the empty text; paid then
        // brings the micro course back as the list's one row.
        waitUntil(() -> texts(results.getView()).contains("暂无数据"));

        // The popup captured earlier is tapped again after reopening.
        tap(search, R.id.search_choose_tv);
        tapText(popup, "付费");
        tapText(popup, "确定");
        waitUntil(() -> texts(results.getView()).contains("有理数的加法（微课）"));
        assertEquals(1, list.getCount());
    }
}
