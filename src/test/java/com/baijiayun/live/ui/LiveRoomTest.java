/*
 * Drives a live lesson room from start to finish under Robolectric. Each test opens the room
 * screen through the support class's route, open, student or teacher helpers. LiveTeacher's static
 * calls act as the teacher's side, and the tests then check the screen's texts, toasts and
 * MaterialDialogs. The online helper reads a room's online users from LPClassRoom, so a test can
 * see exactly when the student joins or leaves a room. Teacher actions and dialog presses call
 * idle() afterwards, so the screen has handled each event before the next assertion runs.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baijiayun.live.ui.base.RouterViewModel;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.network.LPClassRoom;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ly.rrnjnx.com.module_playvideo.ui.LiveRoomActivityWrapper;

/** A live lesson's room entered by its route, the teacher seen, the room left. */
public class LiveRoomTest extends LiveRoomTestSupport {

    /**
     * Matches by exact display name and returns at the first hit, so a room with no users gives
     * false.
     */
    private static boolean online(long roomId, String name) {
        for (IUserModel u : LPClassRoom.get(roomId).getOnlineUsers()) if (name.equals(u.getName())) return true;
        return false;
    }

    @Test
    public void aStudentEntersTheLessonRoomFollowsTheClassAndLeavesThroughTheExitDialog() {
        // route only creates the screen, so the loading fragment can be seen before start and
        // resume let the room's answer be handled.
        ActivityController<LiveRoomActivityWrapper> entering = route(990001, "sign-990001", "1", "李同学", LPConstants.LPUserType.Student);
        LiveRoomActivityWrapper screen = entering.get();
        assertTrue(screen.getLoadingFragment().isAdded());
        entering.start().resume().visible();
        // Idling lets the entry finish: the loading fragment is removed, and the header shows the
        // lesson title, no teacher yet and the class not started.
        idle();
        assertFalse(screen.getLoadingFragment().isAdded());
        assertEquals("有理数的加减（直播）", text(screen, R.id.live_title));
        assertEquals("老师尚未进入", text(screen, R.id.live_teacher_name));
        assertEquals("未上课", text(screen, R.id.live_class_state));
        // The support setup cleared this flag before the test, so true here means entering the
        // room set it.
        assertTrue(LiveRoomSingleActivity.getShouldShowTechSupport());

        // The teacher joins room 990001 as a second user, and the header then names them as
        // presenter.
        LiveTeacher.enter("990001");
        assertEquals("主讲：王老师", text(screen, R.id.live_teacher_name));
        // startClass ignores its argument, so null is passed.
        LiveTeacher.startClass(null);
        assertEquals("上课中", text(screen, R.id.live_class_state));
        assertEquals("上课啦", ShadowToast.getTextOfLatestToast());

        // The first back press only raises the exit dialog; its negative button closes the dialog
        // and leaves the screen running.
        screen.onBackPressed();
        MaterialDialog exit = dialog();
        assertEquals("确定退出直播间吗？", exit.getContentView().getText().toString());
        press(exit, DialogAction.NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        press(dialog(), DialogAction.POSITIVE);
        // Finishing alone does not drop the student from the room: they stay online until
        // closeScreens runs.
        assertTrue(screen.isFinishing());
        assertTrue(online(990001, "李同学"));
        closeScreens();
        assertFalse(online(990001, "李同学"));
    }

    @Test
    public void aTeacherLeavingARunningClassMayEndItOrStay() {
        LiveRoomActivityWrapper screen = teacher(990001);
        // The class is started through the screen's own live room, since here the screen itself
        // belongs to the teacher.
        screen.getRouterViewModel().getLiveRoom().requestClassStart();
        idle();
        screen.onBackPressed();
        MaterialDialog exit = dialog();
        // With a class under way, the dialog asks whether to end it; negative keeps both the
        // screen and the class, positive finishes the screen and ends the class.
        assertEquals("正在上课，退出前要下课吗？", exit.getContentView().getText().toString());
        press(exit, DialogAction.NEGATIVE);
        assertFalse(screen.isFinishing());
        assertTrue(LPClassRoom.get(990001).isClassStarted());

        screen.onBackPressed();
        press(dialog(), DialogAction.POSITIVE);
        assertTrue(screen.isFinishing());
        assertFalse(LPClassRoom.get(990001).isClassStarted());
    }

    @Test
    public void aRouteWithoutItsSignShowsTheInitDialogAndCloses() {
        // An empty sign makes entry fail before anyone joins: the init dialog shows, the online
        // list stays empty, and confirming finishes the screen.
        LiveRoomActivityWrapper screen = open(990001, "", "1", "李同学", LPConstants.LPUserType.Student);
        MaterialDialog init = dialog();
        assertEquals("直播间参数有误，无法进入", init.getContentView().getText().toString());
        assertTrue(LPClassRoom.get(990001).getOnlineUsers().isEmpty());
        press(init, DialogAction.POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aClassSwitchLeavesTheRoomAndEntersTheNewOneWithANewRouter() {
        LiveRoomActivityWrapper screen = student(990001);
        RouterViewModel first = screen.getRouterViewModel();
        LiveTeacher.enter("990001");
        // A class_switch message moves the student: the old room loses them, room 990002 holds
        // exactly one user, and the screen gets a new RouterViewModel and the new lesson's title.
        LiveTeacher.switchClass("990002");
        assertEquals("老师切换了教室，正在进入新教室", ShadowToast.getTextOfLatestToast());
        assertEquals("整式的加减（预告）", text(screen, R.id.live_title));
        assertNotSame(first, screen.getRouterViewModel());
        assertFalse(online(990001, "李同学"));
        assertEquals(1, LPClassRoom.get(990002).getOnlineUsers().size());
    }
}
