/*
 * Drives the course page from the shared support through its outline list and checks which route
 * each tapped lesson sends, by reading the Bundle that routedTo returns for that path. Live
 * lessons and the teacher's study button go to "/liveui/liveroom", replays go to "/playvideo/play"
 * and micro lessons go to "/playvideo/open". The live and replay bundles are then passed unchanged
 * to their room activities, to show they are enough to open them. Each test edits the server
 * tables (purchases, a lesson's token) before coursePage loads, because the page builds its
 * outline from the server's answer. Refusals are checked by a toast and by noScreen() giving null.
 */
package com.example.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.example.module_course.ui.ClassInfoActivity;
import com.google.gson.JsonObject;
import com.wb.baselib.bean.ClassInfoBean;

import ly.rrnjnx.com.module_playvideo.ui.LiveRoomActivityWrapper;
import org.junit.Test;

import ly.rrnjnx.com.module_basic.utils.MainUtils;
import ly.rrnjnx.com.module_course.R;
import ly.rrnjnx.com.module_playvideo.ui.PBRoomActivityWrapper;

/**
 * Course/play and PlayVideoUtils: a live or preview lesson goes to the live room, a replay to
 * the replay room (which opens), a micro lesson to the video screen, each with its lesson's
 * extras; a lesson the user may not watch is refused (501) and stays on the course page, or, from
 * outside the course page, leads to it.
 */
public class PlayDispatchTest extends CourseTestSupport {

    @Test
    public void aLiveLessonGoesToTheLiveRoomAsTheStudentEnteringIt() {
        login(STUDENT);
        ClassInfoActivity page = coursePage("1");
        tapRow(page.findViewById(R.id.class_outline_list), "【直播】有理数的加减（直播）");
        Bundle sent = routedTo("/liveui/liveroom");
        // roomId travels as a long extra, so it is read with getLong; a string of the same digits
        // would not match.
        assertEquals(990001L, sent.getLong("roomId"));
        // Only the sign's length is fixed here (64 characters), not its content.
        assertEquals(64, sent.getString("sign").length());
        assertEquals("1", sent.getString("course_id"));
        assertEquals("1002", sent.getString("chapter_id"));
        assertEquals("七年级数学同步直播课", ((ClassInfoBean.CourseInfoBean) sent.getSerializable("course_info")).getName());
        // The user travels as a Serializable LiveRoomUserModel. Its name, number and Student type
        // come from the logged-in student, not from the lesson.
        LiveSDKWithUI.LiveRoomUserModel user = (LiveSDKWithUI.LiveRoomUserModel) sent.getSerializable("user");
        assertEquals("李同学", user.getUserName());
        assertEquals("1", user.getNumber());
        assertEquals(LPConstants.LPUserType.Student, user.getType());
        // From the course page: the room the lesson names takes the student in
        LiveRoomActivityWrapper room = start(LiveRoomActivityWrapper.class,
                new Intent(app, LiveRoomActivityWrapper.class).putExtras(sent));
        // The room is fed the routed extras as they are. The wait ends only when the title view
        // shows the outline row's text without its leading 【直播】 tag, so "【直播】有理数的加减（直播）" becomes
        // "有理数的加减（直播）".
        waitUntil(() -> "有理数的加减（直播）".contentEquals(((TextView) room.findViewById(R.id.live_title)).getText()));
    }

    @Test
    public void aReplayLessonOpensTheReplayRoom() {
        login(STUDENT);
        ClassInfoActivity page = coursePage("1");
        tapRow(page.findViewById(R.id.class_outline_list), "【回放】有理数的概念（回放）");
        // Unlike the live room's long roomId, the replay route carries the room id and token as
        // strings.
        Bundle sent = routedTo("/playvideo/play");
        assertEquals("880001", sent.getString("pb_room_id"));
        assertEquals("rt-880001", sent.getString("pb_room_token"));
        assertEquals("1001", sent.getString("chapter_id"));

        PBRoomActivityWrapper room = start(PBRoomActivityWrapper.class, new Intent(app, PBRoomActivityWrapper.class).putExtras(sent));
        TextView status = room.findViewById(com.baijiayun.videoplayer.ui.R.id.pb_room_status);
        // The status view turning GONE is taken as the replay room having loaded; if it stays
        // visible, waitUntil fails.
        waitUntil(() -> status.getVisibility() == View.GONE);
    }

    @Test
    public void aMicroLessonOfABoughtCourseGoesToTheVideoScreen() {
        JsonObject student = login(STUDENT);
        // Course 2 is opened only after this purchase row exists.
        // aLessonNotBoughtIsRefusedOnTheCoursePage taps the same lesson without it and gets a
        // refusal toast instead.
        JsonObject purchase = new JsonObject();
        purchase.addProperty("user_id", s(student, "id"));
        purchase.addProperty("course_id", "2");
        table("purchases").add(purchase);
        ClassInfoActivity page = coursePage("2");
        tapRow(page.findViewById(R.id.class_outline_list), "【录播】同号两数相加");
        Bundle sent = routedTo("/playvideo/open");
        assertEquals(700001L, sent.getLong("videoId"));
        assertEquals("vt-700001", sent.getString("token"));
        assertEquals("2", sent.getString("course_id"));
        assertEquals("2001", sent.getString("chapter_id"));
    }

    @Test
    public void theTeachersStudyButtonPlaysThePreselectedLessonAsTheCoursesTeacher() {
        // The teacher's id is kept to check, at the end, that playing as the course's teacher
        // records no purchase.
        String uid = s(login(TEACHER), "id");
        ClassInfoActivity page = coursePage("3");
        Button study = page.findViewById(R.id.class_info_study);
        // On the teacher's own course 3, the study button reads as ready to study before any
        // purchase, and one click plays the lesson the page has preselected (chapter 3001).
        assertEquals("进入学习", study.getText().toString());
        study.performClick();
        Bundle sent = routedTo("/liveui/liveroom");
        assertEquals(990003L, sent.getLong("roomId"));
        assertEquals("3001", sent.getString("chapter_id"));
        LiveSDKWithUI.LiveRoomUserModel user = (LiveSDKWithUI.LiveRoomUserModel) sent.getSerializable("user");
        assertEquals(LPConstants.LPUserType.Teacher, user.getType());
        assertFalse(has(table("purchases"), "course_id", "3", uid));
    }

    @Test
    public void aLessonWithoutItsTokenIsNotOpened() {
        login(TEACHER);
        // Removes "token" from the first lesson of the first chapter of the first course row,
        // which this test expects to be course 1's replay lesson 1001. The tap then ends in the
        // token toast and no screen.
        table("courses").get(0).getAsJsonObject().getAsJsonArray("chapters").get(0).getAsJsonObject()
                .getAsJsonArray("lessons").get(0).getAsJsonObject().remove("token");
        ClassInfoActivity page = coursePage("1");
        tapRow(page.findViewById(R.id.class_outline_list), "【回放】有理数的概念（回放）");
        waitForToast("视频room_token参数异常");
        assertNull(noScreen());
    }

    @Test
    public void aLessonNotBoughtIsRefusedOnTheCoursePage() {
        login(STUDENT);
        ClassInfoActivity page = coursePage("2");
        ExpandableListView outline = page.findViewById(R.id.class_outline_list);
        // This is the same lesson as in aMicroLessonOfABoughtCourseGoesToTheVideoScreen, with no
        // purchase row, so the page refuses it.
        tapRow(outline, "【录播】同号两数相加");
        waitForToast("请先购买课程");
        assertNull(noScreen());
    }

    @Test
    public void fromOutsideTheCoursePageARefusedLessonLeadsToItsCoursePage() {
        login(STUDENT);
        // A one-slot array lets the anonymous callback hand its outcome back to the test. If
        // neither callback runs, it stays null and the last assertEquals fails.
        String[] called = new String[1];
        // Lesson 2001 of course 2, which the student has not bought, is asked for directly,
        // outside the course page.
        MainUtils.getLiveData(app, 0, "2001", "2", new MainUtils.Callback() {
            @Override
            public void onSuccess() {
                called[0] = "success";
            }

            @Override
            public void onFail(com.wb.baselib.api.exception.ApiException e) {
                called[0] = e.getErrorCode() + " " + e.getMessage();
            }
        });
        // The refusal starts ClassInfoActivity for course 2 as the next screen.
        Intent course = nextScreen();
        assertEquals(ClassInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra("course_id"));
        // onFail writes the error code and the message joined by one space, so a 501 refusal gives
        // "501 请先购买课程".
        assertEquals("501 请先购买课程", called[0]);
    }
}
