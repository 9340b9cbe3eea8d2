/*
 * Tests the group class screen and its RouterImpl against the room kept by LPClassRoom. The cases
 * are a teacher seeing a student enter and then leaving, the help window, the router's replay and
 * clearing rules, the reminder list's limits, a second login on the same seat, and the one-on-one
 * and second-template layouts. Screens open through open, other members join through enter, and
 * each check runs after idle so that posted work has finished. reminders reads the reminder rows'
 * texts from top to bottom, which the assertions treat as newest first.
 */
package com.baijiayun.groupclassui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.network.LPClassRoom;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.baijiayun.groupclassui.GroupClassTestSupport;

public class GroupClassTest extends GroupClassTestSupport {

    /**
     * Each row must be a ViewGroup whose first child is a TextView, or the casts throw.
     */
    static List<String> reminders(GroupClassActivity activity) {
        LinearLayout content = activity.findViewById(R.id.window_reminder_content);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) content.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return texts;
    }

    @Test
    public void teacherOpensTheRoomSeesAStudentEnterAndLeaves() {
        ActivityController<GroupClassActivity> controller = open("王老师", LPClassRoom.TEACHER_CODE);
        GroupClassActivity activity = controller.get();
        assertEquals(LPClassRoom.TITLE, text(activity.getWindow().getDecorView(), R.id.container_status_bar_class_name));
        // The record button in the bottom menu shows for the teacher.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.window_bottom_menu_record).getVisibility());
        assertNotNull(activity.findViewById(R.id.interactive_class_start_class));

        enter(LPClassRoom.STUDENT_CODE, "小明");
        // Index 0 is the newest reminder.
        assertEquals("小明  进入教室", reminders(activity).get(0));

        activity.findViewById(R.id.container_status_bar_close).performClick();
        // The close button only opens a confirm dialog; the dialog's close button is what finishes
        // the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.window_exit_close_btn).performClick();
        assertTrue(activity.isFinishing());
        // Drives the activity through to destroy so the screen leaves the room before the online
        // list is checked.
        controller.pause().stop().destroy();
        idle();
        for (LPUserModel user : LPClassRoom.get().getOnlineUsers()) assertFalse("王老师".equals(user.name));
        // After destroy the router no longer holds a live room.
        assertNull(activity.getRouter().getLiveRoom());
    }

    @Test
    public void helpOpensFromTheStatusBarAndCloses() {
        GroupClassActivity activity = open("小明", LPClassRoom.STUDENT_CODE).get();
        activity.findViewById(R.id.container_status_bar_help).performClick();
        idle();
        View root = activity.getWindow().getDecorView();
        // Both the id and the text "帮助" must match, so another window's title with the same id is
        // not taken for help's.
        View title = find(root, v -> v.getId() == R.id.window_titled_title && "帮助".contentEquals(((TextView) v).getText()));
        assertNotNull(title);
        assertNotNull(findText(root, "退出：离开教室；老师可“下课并离开”。"));
        ((View) title.getParent()).findViewById(R.id.window_titled_close).performClick();
        idle();
        assertNull(findText(root, "退出：离开教室；老师可“下课并离开”。"));
    }

    @Test
    public void routerReplaysTheLastEventKeepsValuesAndClearsAllButTheReminders() {
        RouterImpl router = new RouterImpl(null);
        List<Object> seen = new ArrayList<>();
        // A value sent before subscribing is replayed to the new subscriber, so seen gets "a".
        router.getSubjectByKey(EventKey.ReminderMessage).onNext("a");
        router.getSubjectByKey(EventKey.ReminderMessage).subscribe(seen::add);
        // A publish subject drops events sent before the subscription, so true never reaches seen.
        router.getPublishSubjectByKey(EventCode.AttachAudio).onNext(true);
        router.getPublishSubjectByKey(EventCode.AttachAudio).subscribe(seen::add);
        router.getSubjectByKey(EventKey.ToolBox).onNext(true);
        router.setObjectByKey(EventKey.LocalAVState, "state");
        // Only "a" arrives: the AttachAudio value came too early and ToolBox has no subscriber.
        assertEquals(1, seen.size());
        assertEquals("state", router.getObjectByKey(EventKey.LocalAVState));

        // clear drops stored objects and subject values, except the reminder subject's last value.
        router.clear();
        assertNull(router.getObjectByKey(EventKey.LocalAVState));
        assertNull(router.getSubjectByKey(EventKey.ToolBox).getValue());
        assertEquals("a", router.getSubjectByKey(EventKey.ReminderMessage).getValue());
        // release clears the reminder subject too.
        router.release();
        assertNull(router.getSubjectByKey(EventKey.ReminderMessage).getValue());
    }

    @Test
    public void reminderShowsTheThreeNewestAndOneReconnectingTip() {
        GroupClassActivity activity = open("小明", LPClassRoom.STUDENT_CODE).get();
        for (String message : new String[]{"一", "二", "三", "四"}) {
            activity.getRouter().getSubjectByKey(EventKey.ReminderMessage).onNext(message);
            idle();
        }
        // Only the three newest plain messages stay, newest first.
        assertEquals(java.util.Arrays.asList("四", "三", "二"), reminders(activity));
        for (String message : new String[]{"正在尝试重新连接...1", "正在尝试重新连接...2"}) {
            activity.getRouter().getSubjectByKey(EventKey.ReminderMessage).onNext(message);
            idle();
        }
        // Reconnecting tips share one row at the top: tip 2 replaces tip 1 and does not push 二
        // out.
        assertEquals(java.util.Arrays.asList("正在尝试重新连接...2", "四", "三", "二"), reminders(activity));
        for (String message : new String[]{"五", "正在尝试重新连接...3"}) {
            activity.getRouter().getSubjectByKey(EventKey.ReminderMessage).onNext(message);
            idle();
        }
        // A new plain message still leaves three rows below the tip: 五 pushes 二 out, and tip 3
        // replaces tip 2.
        assertEquals(java.util.Arrays.asList("正在尝试重新连接...3", "五", "四", "三"), reminders(activity));
    }

    @Test
    public void aSecondEntryTakesTheSeatAndReEnteringRebuildsTheRoom() {
        GroupClassActivity activity = open("小明", LPClassRoom.STUDENT_CODE).get();
        // A second entry with the same code and name takes the seat, so the screen shows the
        // login-conflict dialog.
        enter(LPClassRoom.STUDENT_CODE, "小明");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.interactive_class_login_conflict_tip), text(dialog.getWindow().getDecorView(), R.id.window_text_label));

        dialog.findViewById(R.id.window_reenter_btn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(true, activity.getRouter().getSubjectByKey(EventKey.ReEnterRoomSuccess).getValue());
        assertEquals(LPClassRoom.TITLE, text(activity.getWindow().getDecorView(), R.id.container_status_bar_class_name));
        // After re-entering, the room counts one online user, not two.
        assertEquals(1, LPClassRoom.get().getOnlineUsers().size());
    }

    @Test
    public void theOneOnOneAndSecondTemplatesRoomsOpenInTheirLayouts() {
        GroupClassActivity oneOnOne = open("王老师", "tc" + LPClassRoom.ONE_ON_ONE_ROOM).get();
        assertEquals("一对一：分数的乘法", text(oneOnOne.getWindow().getDecorView(), R.id.container_status_bar_class_name));
        assertNotNull("the one-on-one menu on the left", oneOnOne.findViewById(R.id.iv_courseware));
        assertEquals(View.VISIBLE, oneOnOne.findViewById(R.id.activity_group_class_blackboard_container).getVisibility());

        GroupClassActivity second = open("小明", "st" + LPClassRoom.SECOND_TEMPLATE_ROOM).get();
        assertNotNull("the second template's board window", second.findViewById(R.id.window_center_pageNumber));
        View board = find(second.getWindow().getDecorView(), v -> v instanceof com.baijiayun.livecore.ppt.whiteboard.WhiteboardView);
        View sync = second.findViewById(R.id.activity_group_class_sync_container);
        assertEquals("the board fills the room below the top menu", sync.getHeight(), board.getHeight());
        View own = ((com.baijiayun.groupclassui.container.SeatContainer) second.findViewById(R.id.activity_group_class_seat_container))
                .getSeatLayer().getTile(second.getRouter().getLiveRoom().getCurrentUser().getUserId()).getView();
        int[] ownAt = new int[2], boardAt = new int[2];
        own.getLocationOnScreen(ownAt);
        sync.getLocationOnScreen(boardAt);
        // The tile's top must be at or below the board's bottom edge, which is the board's top
        // plus its height.
        assertTrue("小明's own tile shows in the row below the board", own.isShown() && own.getHeight() > 0 && ownAt[1] >= boardAt[1] + sync.getHeight());
        View title = findText(second.findViewById(R.id.activity_group_class_menu_container), "小班课：小数的认识");
        int[] titleAt = new int[2], menuAt = new int[2];
        title.getLocationOnScreen(titleAt);
        second.findViewById(R.id.window_bottom_menu_container).getLocationOnScreen(menuAt);
        // The title's right edge must not pass the menu's left edge.
        assertTrue("the class name sits left of the menu", titleAt[0] + title.getWidth() <= menuAt[0]);
        second.findViewById(R.id.window_bottom_speak_wrapper).performClick();
        idle();
        // Asking to speak before the class starts posts this error as the latest reminder.
        assertEquals(second.getString(R.string.interactive_class_closed_class_not_start_error),
                second.getRouter().getSubjectByKey(EventKey.ReminderMessage).getValue());
        // Counts only the second-template room, which 小明 alone joined; the one-on-one teacher is
        // in another room.
        assertEquals(1, LPClassRoom.byCode("st" + LPClassRoom.SECOND_TEMPLATE_ROOM).getOnlineUsers().size());
    }
}
