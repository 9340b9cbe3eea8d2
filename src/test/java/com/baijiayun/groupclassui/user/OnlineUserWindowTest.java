/*
 * Drives the online-user window of a teacher's class through its list rows and checks the results
 * on the students' own LiveRoom objects. The scenarios are agreeing to a raised hand, taking a
 * member off stage, kicking a member out and freeing the blocked list, the seat limit, and the
 * chat-ban mark. Each test opens the list with openUserList, finds a member's row with row by the
 * shown name, and clicks a control inside that row. It calls idle between each action and its
 * assertion. Stage membership is read through onStage, which scans a room's active user list.
 */
package com.baijiayun.groupclassui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.groupclassui.GroupClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.network.LPClassRoom;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserWindowTest extends GroupClassTestSupport {

    /** The list row that shows this name. */
    private static View row(GroupClassActivity activity, String name) {
        // The search starts at the window container, so a name shown outside it is not found. The
        // loop climbs from the text view until its parent is a RecyclerView or AbsListView, so the
        // view returned is the whole row holding the per-member buttons. If the text is not found,
        // view is null and null is returned.
        View view = findText(activity.findViewById(R.id.activity_group_class_window_container), name);
        while (view != null && !(view.getParent() instanceof RecyclerView || view.getParent() instanceof android.widget.AbsListView)) view = (View) view.getParent();
        return view;
    }

    /**
     * Rows can only be found once the list is open, so the bottom menu's user-list button is
     * clicked on a teacher's class before any row lookup.
     */
    private static GroupClassActivity openUserList() {
        GroupClassActivity activity = openTeacherClass();
        activity.findViewById(R.id.window_bottom_menu_user_list).performClick();
        idle();
        return activity;
    }

    /**
     * Compares user ids rather than objects, so the room asked and the member sought can be
     * different LiveRoom instances, as in the seat test where the teacher's list is searched for
     * the late student.
     */
    private static boolean onStage(LiveRoom room, LiveRoom member) {
        for (IUserModel user : room.getOnlineUserVM().getActiveUserList()) {
            if (user.getUserId().equals(member.getCurrentUser().getUserId())) return true;
        }
        return false;
    }

    @Test
    public void teacherAgreesToAHandSendsAnotherOutAndLetsThemBackIn() {
        LiveRoom xiaoming = enter(LPClassRoom.STUDENT_CODE, "小明");
        LiveRoom xiaohong = enter(LPClassRoom.STUDENT_CODE, "小红");
        List<String> kicked = new ArrayList<>();
        // Collects each kick-out notice the second student's room receives; exactly one is
        // expected after the confirm dialog.
        xiaohong.getObservableOfKickOut().subscribe(kicked::add);
        GroupClassActivity activity = openUserList();
        xiaoming.getSpeakQueueVM().requestSpeakApply(null);
        idle();

        row(activity, "小明").findViewById(R.id.hands_up_user_agree).performClick();
        idle();
        // Asked of the student's own room, so this checks that the agreement reached the student's
        // side, and the next line checks that its recorder has audio attached.
        assertTrue(onStage(xiaoming, xiaoming));
        assertTrue(xiaoming.getRecorder().isAudioAttached());

        ((ViewPager) activity.findViewById(R.id.online_user_viewpager)).setCurrentItem(1);
        idle();
        activity.findViewById(R.id.online_user_tab_active).performClick();
        idle();
        row(activity, "小红").findViewById(R.id.up_video_window_iv).performClick();
        idle();
        assertFalse(onStage(xiaohong, xiaohong));
        // The unactive tab shows the kick-out button; it opens a dialog, and clicking its backward
        // button completes the kick, checked by one notice and one blocked entry in the teacher's
        // room.
        activity.findViewById(R.id.online_user_tab_unactive).performClick();
        idle();
        row(activity, "小红").findViewById(R.id.kick_out_iv).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.window_backward_btn).performClick();
        idle();
        assertEquals(1, kicked.size());
        assertEquals(1, activity.getRouter().getLiveRoom().getOnlineUserVM().getBlockedUserList().size());

        // Free-all asks again through a dialog; its free button empties the teacher room's blocked
        // list.
        activity.findViewById(R.id.online_user_tab_blocked).performClick();
        activity.findViewById(R.id.online_user_blocked_free_all).performClick();
        activity.findViewById(R.id.dialog_btn_blocked_free).performClick();
        idle();
        assertTrue(activity.getRouter().getLiveRoom().getOnlineUserVM().getBlockedUserList().isEmpty());
        // The freed student enters again; no assertion follows, so the test relies on enter
        // completing.
        enter(LPClassRoom.STUDENT_CODE, "小红");
    }

    @Test
    public void aHandIsAgreedOnlyWhileASeatIsFree() {
        GroupClassActivity activity = openUserList();
        LiveRoom teacher = activity.getRouter().getLiveRoom();
        List<LiveRoom> seated = new ArrayList<>();
        // Fills every seat: the teacher's room adds MAX_ACTIVE_USERS students as active users, one
        // per loop pass.
        for (int i = 1; i <= LPClassRoom.MAX_ACTIVE_USERS; i++) {
            LiveRoom student = enter(LPClassRoom.STUDENT_CODE, "学生" + i);
            teacher.getOnlineUserVM().requestAddActiveUser((LPUserModel) student.getCurrentUser());
            seated.add(student);
        }
        LiveRoom late = enter(LPClassRoom.STUDENT_CODE, "小明");
        late.getSpeakQueueVM().requestSpeakApply(null);
        idle();
        // The active list holds one more entry than the seats filled in the loop.
        assertEquals(LPClassRoom.MAX_ACTIVE_USERS + 1, teacher.getOnlineUserVM().getActiveUserList().size());

        // With no seat free, agreeing shows the seat-full dialog and leaves the late student off
        // stage.
        row(activity, "小明").findViewById(R.id.hands_up_user_agree).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dialog_show_cur_seat_full).getVisibility());
        assertFalse(onStage(teacher, late));

        // Cancelling the dialog and removing the first seated student frees one seat, so the same
        // agree button then succeeds.
        activity.findViewById(R.id.dialog_btn_cancel).performClick();
        teacher.getOnlineUserVM().requestRemoveActiveUser(seated.get(0).getCurrentUser());
        idle();
        row(activity, "小明").findViewById(R.id.hands_up_user_agree).performClick();
        idle();
        assertTrue(onStage(teacher, late));
    }

    @Test
    public void aMemberBannedFromChatIsMarkedInTheList() {
        enter(LPClassRoom.STUDENT_CODE, "小红");
        GroupClassActivity activity = openUserList();
        ((ViewPager) activity.findViewById(R.id.online_user_viewpager)).setCurrentItem(1);
        activity.findViewById(R.id.online_user_tab_active).performClick();
        idle();
        ImageView mark = row(activity, "小红").findViewById(R.id.no_chat_iv);
        // getCurrent resolves the drawable for the view's present state, so comparing constant
        // states before and after shows whether the image actually changed.
        Drawable.ConstantState allowed = mark.getDrawable().getCurrent().getConstantState();
        mark.performClick();
        idle();
        // The row is looked up again rather than reusing mark, so the assertions read whatever
        // view the list shows for that member after the update.
        mark = row(activity, "小红").findViewById(R.id.no_chat_iv);
        assertTrue(mark.isSelected());
        assertNotEquals(allowed, mark.getDrawable().getCurrent().getConstantState());
    }
}
