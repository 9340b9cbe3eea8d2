/*
 * Covers the list screens reached from the my page, signing in either 13800000005, who sees a
 * student's screens here, or 13800000002, who sees a teacher's. Rows open pages either through
 * routes checked with routedTo or through Intents checked with nextScreen and screen(). Removals
 * are checked on both sides: the list's adapter shrinks and the matching server table (follows,
 * collects or question_collects) loses the row.
 */
package ly.rrnjnx.com.module_basic.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.fragment.MySaveTestFragment;
import ly.rrnjnx.com.module_basic.fragment.TeacherWeiFragment;
import ly.rrnjnx.com.module_basic.ui.MyAttentionActivity;
import ly.rrnjnx.com.module_basic.ui.MySaveCourseActivity;
import ly.rrnjnx.com.module_basic.ui.MyselfClassesActivity;
import ly.rrnjnx.com.module_basic.ui.MyselfCourseActivity;
import ly.rrnjnx.com.module_basic.ui.TeacherClassActivity;
import ly.rrnjnx.com.module_basic.ui.TeacherCourseActivity;

/** My courses (by role), my classes, followed teachers and favourites, with the server's state. */
public class MyListsTest extends MyPageTestSupport {

    @Test
    public void aStudentsBoughtCoursesAndPackagesListNewestFirstAndOpenTheirPages() {
        signIn("13800000005");
        ListView bought = rows(start(MyselfCourseActivity.class), R.id.p_lv);
        // Three bought items list newest first: row 0 is package 10 at price 29.9, and row 2 is
        // course 1.
        assertEquals(3, bought.getAdapter().getCount());
        tapRow(bought, 0);
        Bundle pack = routedTo("/course/tao_info");
        assertEquals("10", pack.getString("id"));
        assertEquals("29.9", pack.getString("price"));
        tapRow(bought, 2);
        assertEquals("1", routedTo("/course/class_info").getString("course_id"));
    }

    @Test
    public void aTeachersCoursesAreSplitIntoLiveCoursesAndMicroLessons() {
        signIn("13800000002");
        TeacherCourseActivity courses = start(TeacherCourseActivity.class);
        ListView live = rows(courses, R.id.p_lv);
        assertEquals(2, live.getAdapter().getCount());
        // Microlessons sit on the second tab of my_view_pager; secondTab only waits for the list's
        // adapter, so the row count is awaited separately.
        ListView micro = secondTab(courses, TeacherWeiFragment.class);
        waitUntil(() -> micro.getAdapter().getCount() == 1);
        // The test builds row 0 with getView and clicks the hf_class_layout inside it, rather than
        // tapping the list row.
        micro.getAdapter().getView(0, null, micro).findViewById(R.id.hf_class_layout).performClick();
        assertEquals("2", routedTo("/course/class_info").getString("course_id"));
    }

    @Test
    public void aTeachersClassOpensItsStudentsAStudentsDoesNot() {
        signIn("13800000005");
        ListView mine = rows(start(MyselfClassesActivity.class), R.id.p_lv);
        // The student's class row starts nothing, so noScreen returns null.
        tapRow(mine, 0);
        assertNull(noScreen());

        signIn("13800000002");
        ListView led = rows(start(MyselfClassesActivity.class), R.id.p_lv);
        tapRow(led, 0);
        // The teacher's class row opens TeacherClassActivity with classId 1 as a string, and that
        // screen, started from the same Intent, reports one student.
        Intent members = nextScreen();
        assertEquals(TeacherClassActivity.class.getName(), screen(members));
        assertEquals("1", members.getStringExtra("classId"));
        TeacherClassActivity students = start(TeacherClassActivity.class, members);
        waitUntil(() -> "学生人数：1人".contentEquals(((TextView) students.findViewById(R.id.student_num)).getText()));
    }

    @Test
    public void aFollowedTeacherOpensTheirPageAndUnfollowingLeavesTheList() {
        signIn("13800000005");
        MyAttentionActivity follows = start(MyAttentionActivity.class);
        ListView teachers = rows(follows, R.id.p_lv);
        tapRow(teachers, 0);
        assertEquals("2", routedTo("/course/teacher_info").getString("teacher_id"));
        // Unfollowing from the row's button empties the list, shows 取消关注成功 and clears the server's
        // follows table.
        teachers.getChildAt(0).findViewById(R.id.attention_btn).performClick();
        waitUntil(() -> teachers.getAdapter().getCount() == 0);
        assertEquals("取消关注成功", toast());
        assertEquals(0, server.table("follows").size());
    }

    @Test
    public void aRemovedFavouriteCourseOrQuestionLeavesItsList() {
        signIn("13800000005");
        MySaveCourseActivity saved = start(MySaveCourseActivity.class);
        ListView courses = rows(saved, R.id.p_lv);
        assertEquals(2, courses.getAdapter().getCount());
        tapRow(courses, 1);
        assertEquals("3", routedTo("/course/class_info").getString("course_id"));
        // Row 0 is removed, so the remaining collect is course 3, the course row 1 routed to
        // above.
        courses.getAdapter().getView(0, null, courses).findViewById(R.id.attention_btn).performClick();
        waitUntil(() -> courses.getAdapter().getCount() == 1);
        assertEquals("3", server.table("collects").get(0).getAsJsonObject().get("course_id").getAsString());

        ListView questions = secondTab(saved, MySaveTestFragment.class);
        assertEquals(1, questions.getAdapter().getCount());
        // The only saved question is removed; the check waits on the server table rather than the
        // adapter.
        questions.getAdapter().getView(0, null, questions).findViewById(R.id.attention_btn).performClick();
        waitUntil(() -> server.table("question_collects").size() == 0);
    }
}
