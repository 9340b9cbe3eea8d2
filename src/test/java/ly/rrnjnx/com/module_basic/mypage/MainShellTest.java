/*
 * Checks how MainActivity builds its bottom tab bar and page pager from the appNavConfig JSON
 * stored in shared preferences. It also covers how pushed messages raise the my tab's badge, how a
 * goto_page extra picks the starting pages, and how back presses exit. Tests that use a config
 * write it before starting the activity, so the new activity sees it. The helpers read JPTabBar's
 * view tree by position: each tab is a FrameLayout whose first child is a column with the title at
 * index 1, and whose second child is the badge.
 */
package ly.rrnjnx.com.module_basic.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jpeng.jptabbar.JPTabBar;
import com.wb.baselib.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.ServerPush;
import ly.rrnjnx.com.module_basic.fragment.IndexFragment;
import ly.rrnjnx.com.module_basic.fragment.MyselfFragment;
import ly.rrnjnx.com.module_basic.ui.MainActivity;

/** The main shell's tabs from the nav config, its pages, the pushed messages' badge and double-back exit. */
public class MainShellTest extends MyPageTestSupport {

    /**
     * Child i of the bar is tab i, so titles come out in tab order; a change in JPTabBar's layout
     * breaks these casts.
     */
    private static List<String> titles(JPTabBar bar) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            LinearLayout column = (LinearLayout) ((FrameLayout) bar.getChildAt(i)).getChildAt(0);
            out.add(((TextView) column.getChildAt(1)).getText().toString());
        }
        return out;
    }

    /**
     * Tabs count from 0, so tab 3 is the fourth, the my tab.
     */
    private static TextView badge(JPTabBar bar, int tab) {
        return (TextView) ((FrameLayout) bar.getChildAt(tab)).getChildAt(1);
    }

    @Test
    public void theStoredNavConfigGivesTheTabsAndPages() {
        signIn("13800000001");
        // The config holds comma-separated topNav and bottomNav names, stored under the key
        // appNavConfig in the preference file of the same name.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "appNavConfig", "appNavConfig",
                "{\"topNav\":\"直播课,微课\",\"bottomNav\":\"首页,任务,课程,我的\"}");
        MainActivity main = start(MainActivity.class);
        JPTabBar bar = main.findViewById(R.id.tabbar);
        ViewPager pager = main.findViewById(R.id.main_vp);
        assertEquals(List.of("首页", "任务", "课程", "我的"), titles(bar));
        assertEquals(4, pager.getAdapter().getCount());
        // Pages 0 and 3 are the home and my fragments, matching the 首页 and 我的 titles.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof IndexFragment);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof MyselfFragment);
        // Positions are zero-based indexes in the configured lists: 任务 is second in bottomNav and
        // 微课 second in topNav, so both give 1.
        assertEquals(1, main.getBottomNavPosition("任务"));
        assertEquals(1, main.getTopCourseTabPosition("微课"));

        // Clicking tab 3 moves the pager to the same index.
        bar.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void eachMessagePushedToTheLoggedInDevicesSchoolCountsOnTheMyTabsBadge() {
        // loginWith goes through the login screen, whose next Intent starts the main activity; the
        // pushes go to school_id_1, the tag this login gives the device.
        loginWith("13800000001", "123456");
        MainActivity main = start(MainActivity.class, nextScreen());
        JPTabBar bar = main.findViewById(R.id.tabbar);
        ServerPush.message("school_id_1");
        ServerPush.message("school_id_1");
        // Each push adds to the badge, so two messages show 2; the wait allows for pushes that
        // arrive after the call returns.
        waitUntil(() -> badge(bar, 3).getVisibility() == View.VISIBLE && "2".equals(badge(bar, 3).getText().toString()));
    }

    @Test
    public void openedOnWeikeTheCourseTabShowsTheWeikeList() {
        signIn("13800000001");
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "appNavConfig", "appNavConfig",
                "{\"topNav\":\"直播课,微课\",\"bottomNav\":\"首页,任务,课程,我的\"}");
        // goto_page weike selects the course page, index 2 in bottomNav, and inside it the 微课 tab,
        // index 1 in topNav.
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("goto_page", "weike"));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.course_viewPager)).getCurrentItem());
    }

    @Test
    public void withoutAConfigTheFourDefaultsShowAndAnUnknownNameGetsATabButNoPage() {
        signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        // With no stored config the four default titles show, and the course tabs have no 直播课, so
        // its position is -1.
        assertEquals(List.of("首页", "任务", "课程", "我的"), titles(main.findViewById(R.id.tabbar)));
        assertEquals(-1, main.getTopCourseTabPosition("直播课"));

        // This config has no topNav, and its middle name has spaces on both sides.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "appNavConfig", "appNavConfig", "{\"bottomNav\":\"首页, 直播 ,我的\"}");
        main = start(MainActivity.class);
        // Titles keep the spaces as written.
        assertEquals(List.of("首页", " 直播 ", "我的"), titles(main.findViewById(R.id.tabbar)));
        ViewPager pager = main.findViewById(R.id.main_vp);
        // Three tabs get only two pages: the unknown 直播 name gets a tab but no fragment.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, main.getBottomNavPosition("我的"));
        // The lookup finds 直播 at index 1 even though the title is stored with spaces around it.
        assertEquals(1, main.getBottomNavPosition("直播"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        signIn("13800000002");
        MainActivity main = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed: it returns true, shows the exit toast and keeps the
        // activity open; an immediate second press finishes it.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
