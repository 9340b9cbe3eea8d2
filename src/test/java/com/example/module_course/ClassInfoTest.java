/*
 * Exercises the course page ClassInfoActivity. It covers the route, the outline, details and
 * comments tabs, taking free and paid courses, payment results, and collecting and following. Each
 * test logs in and opens a course by id with coursePage. It then acts through clicks and dialogs,
 * waits on labels or toasts, and checks rows read through table() for purchases, orders, collects,
 * follows and courses. Payments answer unpaid unless a test calls
 * AliPayManager.answerPaidInTest(true).
 */
package com.example.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_course.ui.ClassInfoActivity;
import com.wangbo.www.paylibs.alipay.AliPayManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

/**
 * The course page: its route and four tabs; taking a course by role and price (free: taken
 * with Order/buyCourse; paid: the pay dialog, whose stand-ins answer unpaid, so the course stays
 * locked); collect and follow kept by the server.
 */
public class ClassInfoTest extends CourseTestSupport {

    /**
     * Sleeps in real wall-clock time; an interrupt fails the test as an AssertionError.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theRouteOpensTheCoursePageWithItsOutlineDetailsAndComments() {
        login(STUDENT);
        // The /course/class_info route carries course_id as a string; the captured intent is
        // checked, and its extra is used to open the page.
        ARouter.getInstance().build("/course/class_info").withString("course_id", "1").navigation();
        Intent intent = nextScreen();
        assertEquals(ClassInfoActivity.class.getName(), intent.getComponent().getClassName());
        ClassInfoActivity page = coursePage(intent.getStringExtra("course_id"));
        assertEquals("正在直播：有理数的加减（直播）", ((TextView) page.findViewById(R.id.announcement_tv)).getText().toString());
        List<String> outline = texts(page.findViewById(R.id.class_outline_list));
        assertTrue(outline.containsAll(Arrays.asList("第一章：有理数", "【回放】有理数的概念（回放）", "【直播】有理数的加减（直播）", "【预告】整式的加减（预告）")));
        List<String> details = texts(page.findViewById(R.id.teacher_info_rl));
        // The teacher details are read in view order: name, course count 3, fan count 1, then the
        // follow label.
        assertEquals(Arrays.asList("王老师", "课程数：3", "粉丝数：1", "关注老师"), details);
        assertEquals("七年级数学同步直播课", ((TextView) page.findViewById(R.id.details_title)).getText().toString());

        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.class_info_pager)).setCurrentItem(2);
        // The comments tab at index 2 fills after its page is selected, so the test waits for a
        // known comment text.
        waitUntil(() -> texts(page.findViewById(R.id.class_info_pager)).contains("老师讲得很清楚，例题很有代表性"));
    }

    @Test
    public void leavingACoursePageOpenedAloneGoesHome() {
        login(STUDENT);
        ClassInfoActivity page = coursePage("1");
        // Back from a page opened on its own finishes it and starts MainActivity.
        tap(page, R.id.class_info_back);
        assertTrue(page.isFinishing());
        Intent home = nextScreen();
        assertEquals(ly.rrnjnx.com.module_basic.ui.MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aStudentTakesAFreeCourseAndItIsThenBought() {
        String uid = s(login(STUDENT), "id");
        ClassInfoActivity page = coursePage("1");
        Button study = page.findViewById(R.id.class_info_study);
        waitUntil(() -> "加入学习".contentEquals(study.getText()));
        // Course 1 is free, so one tap buys it with no payment step: the label changes to bought,
        // the button is disabled and a purchases row is added for this user.
        study.performClick();
        waitUntil(() -> "已经购买".contentEquals(study.getText()));
        assertFalse(study.isEnabled());
        assertTrue(has(table("purchases"), "course_id", "1", uid));
        TextView announcement = page.findViewById(R.id.announcement_tv);
        // Once the course is bought, the announcement adds the invitation to enter the live room.
        waitUntil(() -> "正在直播：有理数的加减（直播），点击进入直播间".contentEquals(announcement.getText()));
    }

    @Test
    public void aPaidCourseOpensThePayDialogAndStaysLockedWhilePaymentsAnswerUnpaid() {
        String uid = s(login(STUDENT), "id");
        ClassInfoActivity page = coursePage("2");
        Button study = page.findViewById(R.id.class_info_study);
        waitUntil(() -> "加入学习".contentEquals(study.getText()));
        study.performClick();
        // Each payment choice leaves an order. Both answer unpaid, so after two attempts there are
        // two orders, the label is still join study and no purchase exists.
        choose("支付宝支付");
        // pass lets the first attempt's answer arrive before the second tap.
        pass(500);
        sleep(1100); // the study button takes one tap a second
        study.performClick();
        choose("微信支付");
        waitForToast("未支付");
        assertEquals("加入学习", study.getText().toString());
        assertFalse(has(table("purchases"), "course_id", "2", uid));
        assertEquals(2, table("orders").size());
        // The first order's amount is stored as the string 9.9.
        assertEquals("9.9", s(table("orders").get(0).getAsJsonObject(), "amount"));
    }

    @Test
    public void aPaymentAnsweredPaidMarksTheCourseBought() {
        login(STUDENT);
        // With payment switched to answer paid, choosing the first method on course 3 leaves the
        // course bought and the button disabled.
        AliPayManager.answerPaidInTest(true);
        ClassInfoActivity page = coursePage("3");
        Button study = page.findViewById(R.id.class_info_study);
        waitUntil(() -> "加入学习".contentEquals(study.getText()));
        study.performClick();
        choose("支付宝支付");
        waitForToast("支付成功");
        assertEquals("已经购买", study.getText().toString());
        assertFalse(study.isEnabled());
    }

    @Test
    public void collectAndFollowAreKeptByTheServer() {
        String uid = s(login(STUDENT), "id");
        ClassInfoActivity page = coursePage("1");
        Button collect = page.findViewById(R.id.class_info_sc);
        TextView follow = page.findViewById(R.id.attention_tv);
        collect.performClick();
        waitForToast("收藏成功");
        assertEquals("取消收藏", collect.getText().toString());
        follow.performClick();
        waitUntil(() -> "取消关注".contentEquals(follow.getText()));
        assertTrue(has(table("collects"), "course_id", "1", uid));
        assertTrue(has(table("follows"), "teacher_id", "2", uid));

        // A reopened page reads its state from the server again: both buttons show the undo
        // labels, and the fan count has risen from 1 to 2.
        ClassInfoActivity again = coursePage("1");
        Button collectAgain = again.findViewById(R.id.class_info_sc);
        TextView followAgain = again.findViewById(R.id.attention_tv);
        waitUntil(() -> "取消收藏".contentEquals(collectAgain.getText()) && "取消关注".contentEquals(followAgain.getText()));
        assertTrue(texts(again.findViewById(R.id.teacher_info_rl)).contains("粉丝数：2"));
        // Undoing both actions restores the original labels and removes both rows.
        collectAgain.performClick();
        waitForToast("已取消收藏");
        followAgain.performClick();
        waitUntil(() -> "关注老师".contentEquals(followAgain.getText()));
        assertEquals("加入收藏", collectAgain.getText().toString());
        assertFalse(has(table("collects"), "course_id", "1", uid));
        assertFalse(has(table("follows"), "teacher_id", "2", uid));
    }

    @Test
    public void theAnnouncementPlaysAFreeLessonOfAPaidCourseAndAsksToBuyTheOthers() {
        login(STUDENT);
        ClassInfoActivity page = coursePage("3");
        TextView announcement = page.findViewById(R.id.announcement_tv);
        assertEquals("正在直播：力的概念（直播）", announcement.getText().toString());
        page.findViewById(R.id.announcement_layout).performClick();
        // A free lesson's announcement goes straight to the live-room route with chapter_id 3001,
        // with no payment step.
        assertEquals("3001", routedTo("/liveui/liveroom").getString("chapter_id"));

        // the lesson live now is no longer free: the announcement asks to buy the course
        for (com.google.gson.JsonElement l : table("courses").get(2).getAsJsonObject().getAsJsonArray("chapters")
                .get(0).getAsJsonObject().getAsJsonArray("lessons")) {
            // Course 3 sits at index 2 of courses; every lesson of its first chapter is made paid
            // before the page is reloaded.
            l.getAsJsonObject().addProperty("is_free", "0");
        }
        ClassInfoActivity reloaded = coursePage("3");
        reloaded.findViewById(R.id.announcement_layout).performClick();
        // The check here is that choose finds a payment option after the announcement tap; no
        // assertion follows.
        choose("支付宝支付");
    }
}
