/*
 * Opens the teacher and package screens as the app does: an ARouter route is navigated, then the
 * recorded intent from nextScreen() is started. The teacher test first adds twelve courses with
 * moreCourses, so its list needs a second page, loaded by swipeUp. The package tests change the
 * packages table first, then check both the buy button and the server's purchases and orders
 * tables.
 */
package com.example.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_course.ui.ClassInfoActivity;
import com.example.module_course.ui.TaoInfoActivity;
import com.example.module_course.ui.TeacherInfoActivity;
import com.google.gson.JsonObject;
import com.wb.baselib.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import ly.rrnjnx.com.module_course.R;

/** The teacher page (its courses paged), and the package page with its purchase. */
public class TeacherAndPackageTest extends CourseTestSupport {

    @Test
    public void theTeacherPageShowsTheTeacherAndPagesThroughTheirCourses() {
        login(STUDENT);
        moreCourses();
        // Teacher 2 owns the copied courses. The header's count of 15 means 3 courses before the
        // 12 added by moreCourses.
        ARouter.getInstance().build("/course/teacher_info").withString("teacher_id", "2").navigation();
        TeacherInfoActivity teacher = start(TeacherInfoActivity.class, nextScreen());
        waitUntil(() -> texts(teacher.findViewById(R.id.teacher_info_rl)).equals(Arrays.asList("王老师", "课程数：15", "粉丝数：1")));
        ListView list = teacher.findViewById(R.id.p_lv);
        // The first page shows 10 rows; one swipe up loads the remaining 5, giving 15.
        waitUntil(() -> list.getCount() == 10);
        swipeUp(teacher.findViewById(R.id.refreshLayout));
        waitUntil(() -> list.getCount() == 15);
        // After another 300 ms the count must still be 15, so no further load added rows past the
        // last page.
        pass(300);
        assertEquals(15, list.getCount());

        // The course picked from the teacher's list opens the course page for course 3.
        tapRow(list, "八年级物理力学专题");
        Intent course = nextScreen();
        assertEquals(ClassInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("3", course.getStringExtra("course_id"));
    }

    /**
     * The price reaches the page only as a route string, and the buy button's text is built from
     * it: "29.9" gives "￥29.9 购买套餐".
     */
    private TaoInfoActivity packagePage(String price) {
        ARouter.getInstance().build("/course/tao_info").withString("id", "10").withString("name", "七年级数学全能套餐")
                .withString("price", price).withString("pic", "").navigation();
        TaoInfoActivity page = start(TaoInfoActivity.class, nextScreen());
        // the courses listed, and the balance the page asks for at its start come (a purchase counts it down)
        waitUntil(() -> ((ListView) page.findViewById(R.id.p_lv)).getCount() == 2
                && UserInfoUtils.getInstance().getUserLoginInfo().getMoney() != null);
        return page;
    }

    @Test
    public void aPaidPackageOpensThePayDialogAndStaysUnbought() {
        String uid = s(login(STUDENT), "id");
        TaoInfoActivity page = packagePage("29.9");
        Button buy = page.findViewById(R.id.tao_study_btn);
        assertEquals("￥29.9 购买套餐", buy.getText().toString());
        assertEquals(Arrays.asList("该套餐包含2个视频"), texts(page.findViewById(R.id.tao_num)));
        // A paid package opens the pay dialog; WeChat pay is picked from it.
        buy.performClick();
        choose("微信支付");
        waitForToast("未支付");
        // The unpaid attempt leaves no purchase for package 10, yet an order row for package 10 is
        // already in the orders table.
        assertFalse(has(table("purchases"), "course_id", "10", uid));
        assertEquals("10", s(table("orders").get(0).getAsJsonObject(), "course_id"));
    }

    @Test
    public void aFreePackageIsTakenWithoutThePayDialogAndItsCoursesAreThenBought() {
        String uid = s(login(STUDENT), "id");
        // The server's package row is made free (price 0, is_free 1), and the route is given the
        // price "0" as well.
        JsonObject pkg = table("packages").get(0).getAsJsonObject();
        pkg.addProperty("price", "0");
        pkg.addProperty("is_free", "1");
        TaoInfoActivity page = packagePage("0");
        Button buy = page.findViewById(R.id.tao_study_btn);
        buy.performClick();
        waitForToast("购买成功");
        waitUntil(() -> "已经购买".contentEquals(buy.getText()));
        assertFalse(buy.isEnabled());
        // Passes when no dialog was ever shown or when the latest one is closed, so a free package
        // never shows the pay dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(has(table("purchases"), "course_id", "10", uid));

        // Course 2, one of the package's two courses, shows as bought once package 10 is bought.
        ClassInfoActivity course = coursePage("2");
        Button study = course.findViewById(R.id.class_info_study);
        waitUntil(() -> "已经购买".contentEquals(study.getText()));
    }
}
