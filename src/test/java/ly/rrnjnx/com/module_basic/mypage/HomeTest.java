/*
 * Drives the home page, the partner-school list with its branch lists, and the boutique course
 * model against the server, signing a user in before each test starts its screen. Rows are tapped
 * through tapRow. The navigation that follows is checked either as a route bundle from routedTo or
 * as the next started Intent, whose target class screen() names. The boutique test instead grows
 * the server's boutique array, calls the model directly and waits for its first emitted page.
 */
package ly.rrnjnx.com.module_basic.mypage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.thefinestartist.finestwebview.FinestWebViewActivity;
import com.youth.banner.Banner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.QualityCourseBean;
import ly.rrnjnx.com.module_basic.mvp.model.QualityCourseListModel;
import ly.rrnjnx.com.module_basic.ui.FenYuanListActivity;
import ly.rrnjnx.com.module_basic.ui.HzSchoolActivity;
import ly.rrnjnx.com.module_basic.ui.MainActivity;
import ly.rrnjnx.com.module_basic.ui.NewMessageListActivity;

/** The home page, the partner schools and their branch lists, the boutique courses. */
public class HomeTest extends MyPageTestSupport {

    @Test
    public void homeShowsBannersSubjectTabsAndCourseRowsThatOpenTheirPages() {
        signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        // rows waits until the list's adapter holds at least one row, so the count below is read
        // only after the data has loaded.
        ListView list = rows(main, R.id.index_tab_listview);
        TabLayout tabs = main.findViewById(R.id.index_tablayout);
        // Two subject tabs come from the server; the first, 数学, is the one shown, which is why the
        // row count below lists its sections.
        assertEquals(2, tabs.getTabCount());
        assertEquals("数学", tabs.getTabAt(0).getText().toString());
        assertEquals("物理", tabs.getTabAt(1).getText().toString());
        // 数学: 最近直播, course 1, 微课, course 2, 套餐课, package 1, the partners
        assertEquals(7, list.getAdapter().getCount());

        // Row 0 is the 最近直播 header, so row 1 is course 1; row 5 is package 1, after the 套餐课 header
        // at row 4.
        tapRow(list, 1);
        assertEquals("1", routedTo("/course/class_info").getString("course_id"));
        tapRow(list, 5);
        // The package route carries its id and price as strings, here 10 and 29.9.
        Bundle pack = routedTo("/course/tao_info");
        assertEquals("10", pack.getString("id"));
        assertEquals("29.9", pack.getString("price"));

        // backImg on this screen opens the search route; routedTo is only used here to check that
        // the route was reached, and its bundle is ignored.
        main.findViewById(R.id.backImg).performClick();
        routedTo("/course/search");
        // The message icon gets its click listener after the view exists, so the test waits until
        // one is set before clicking.
        waitUntil(() -> main.findViewById(R.id.right_img).hasOnClickListeners());
        main.findViewById(R.id.right_img).performClick();
        assertEquals(NewMessageListActivity.class.getName(), screen(nextScreen()));

        // The pager inside the Banner widget is its first child; the test reads its adapter and
        // its page views directly.
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.index_bb)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        List<View> pages = new ArrayList<>();
        // Page views are collected in the pager's child order, so pages.get(0) and pages.get(1)
        // are its first and second laid-out children.
        for (int i = 0; i < banner.getChildCount(); i++) pages.add(banner.getChildAt(i));
        // Tapping the second page opens the in-app web view; its url is not checked for this
        // banner.
        pages.get(1).performClick();
        Intent web = nextScreen();
        assertEquals(FinestWebViewActivity.class.getName(), screen(web));
        // the https banner opens in the app's web view too
        pages.get(0).performClick();
        Intent secure = nextScreen();
        assertEquals(FinestWebViewActivity.class.getName(), screen(secure));
        // The https banner's address reaches the web view unchanged, as the url extra.
        assertEquals("https://wap.courses.example/course/1", secure.getStringExtra("url"));
    }

    @Test
    public void partnerSchoolsOpenTheirBranchListOrTheirWebPage() {
        signIn("13800000001");
        HzSchoolActivity schools = start(HzSchoolActivity.class);
        ListView list = rows(schools, R.id.p_lv);
        assertEquals(2, list.getAdapter().getCount());
        tapRow(list, 0);
        Intent branch = nextScreen();
        assertEquals(FenYuanListActivity.class.getName(), screen(branch));
        assertEquals(Uri.parse("newzby://fenyuan/1"), branch.getData());
        assertEquals("第一中学", branch.getStringExtra("name"));
        // Row 1 goes to the web view instead of a branch list.
        tapRow(list, 1);
        assertEquals(FinestWebViewActivity.class.getName(), screen(nextScreen()));

        // The branch list is started with the captured Intent, so it sees the same Uri; its third
        // row, index 2, routes to course 3.
        FenYuanListActivity courses = start(FenYuanListActivity.class, branch);
        ListView rows = rows(courses, R.id.p_lv);
        assertEquals(3, rows.getAdapter().getCount());
        tapRow(rows, 2);
        assertEquals("3", routedTo("/course/class_info").getString("course_id"));
    }

    @Test
    public void boutiqueCoursesArePagedByThePageAskedFor() {
        signIn("13800000001");
        // Ten more course ids "2" are appended to the server's boutique array, giving the 12
        // courses the comment below counts: page 1 takes ten and page 2 the last two.
        JsonArray boutique = server.data().getAsJsonArray("boutique");
        for (int i = 0; i < 10; i++) boutique.add("2");
        List<QualityCourseBean> pages = new ArrayList<>();
        // QualityCourseList(2) asks for page 2; subscribe adds each emitted bean to pages, and the
        // wait lasts until the first one arrives.
        new QualityCourseListModel().QualityCourseList(2).subscribe(pages::add);
        waitUntil(() -> !pages.isEmpty());
        // 12 courses: page 2 holds the last two
        List<QualityCourseBean.DataBean.CourseListDataBean> second = pages.get(0).getData().getCourse_list();
        assertEquals(2, second.size());
        // The last entry on page 2 is one of the appended id-2 courses, so it carries that
        // course's microlesson name.
        assertEquals("有理数的加法（微课）", second.get(1).getName());
    }
}
