/*
 * Drives a student screen, and sometimes a teacher screen, of the live room while LiveTeacher
 * sends timer, answer, roll call, attention, kick-out and audition signals. heard subscribes a
 * list to a room-server signal so a test can count what the student sent back, and shown checks a
 * view's visibility. Steps that depend on elapsed time call pass with milliseconds, while idle
 * lets posted work run. Dialogs are read through dialog and answered with press on a dialog
 * action.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baijiayun.live.ui.setting.SettingDialogFragment;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPDataUserModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.network.LPClassRoom;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_playvideo.ui.LiveRoomActivityWrapper;

/** The handlers of the live room: each teacher action and room error reaches its rule on the screen. */
public class LiveRoomHandlersTest extends LiveRoomTestSupport {

    private static <T> List<T> heard(LiveRoom room, String signal) {
        // The list fills as the signal arrives, so it must be subscribed before the action under
        // test for its size to be checked afterwards.
        List<T> list = new ArrayList<>();
        room.getLPSDKContext().getRoomServer().<T>on(signal).subscribe(list::add);
        return list;
    }

    private static boolean shown(LiveRoomActivityWrapper screen, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as not shown.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theTimerSetsUpOnlyForTheTeacherAndCountsDownForAll() {
        LiveRoomActivityWrapper teacher = teacher(990001);
        LiveRoomActivityWrapper student = student(990001);
        // Students have no timer tool.
        assertFalse(shown(student, R.id.live_timer_tool));

        teacher.findViewById(R.id.live_timer_tool).performClick();
        idle();
        assertTrue(shown(teacher, R.id.live_timer_panel));
        assertFalse(shown(student, R.id.live_timer));
        ((EditText) teacher.findViewById(R.id.live_timer_seconds)).setText("90");
        // A value of 90 seconds shows as 01:30 on both screens, and starting hides the teacher's
        // setup panel.
        teacher.findViewById(R.id.live_timer_start).performClick();
        idle();
        assertFalse(shown(teacher, R.id.live_timer_panel));
        assertEquals("倒计时 01:30", text(teacher, R.id.live_timer));
        assertEquals("倒计时 01:30", text(student, R.id.live_timer));
        // Passing 30 500 ms leaves 60 s, which shows as 01:00. The extra 500 ms keeps the check
        // away from the tick boundary.
        pass(30_500);
        assertEquals("倒计时 01:00", text(student, R.id.live_timer));

        // Pausing through the teacher's view model switches the student's label to the paused form
        // while keeping 01:00.
        teacher.getRouterViewModel().getLiveRoom().getToolBoxVM().requestBJTimerPause(30, 90, false);
        idle();
        assertEquals("计时暂停 01:00", text(student, R.id.live_timer));
        teacher.findViewById(R.id.live_timer_tool).performClick();
        // The stop button sits in the tool's panel, so the tool is clicked first. Stopping hides
        // the student's timer and the teacher's panel.
        teacher.findViewById(R.id.live_timer_stop).performClick();
        idle();
        assertFalse(shown(student, R.id.live_timer));
        assertFalse(shown(teacher, R.id.live_timer_panel));
    }

    @Test
    public void theAnswerSheetSendsTheChoiceToTheTeacherAndClosesWhenTheAnswerEnds() {
        LiveRoom teacher = LiveTeacher.enter("990001");
        List<LPAnswerModel> counts = heard(teacher, "answer_update");
        LiveRoomActivityWrapper student = student(990001);
        LiveTeacher.answer("A,B,C");
        MaterialDialog sheet = dialog();
        assertEquals("答题器", sheet.getTitleView().getText().toString());
        // Three choices in the answer string give three items. Index 1 is B, which the teacher's
        // tally shows with one vote.
        assertEquals(3, sheet.getItems().size());
        sheet.setSelectedIndex(1);
        press(sheet, DialogAction.POSITIVE);
        assertEquals("答案已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(1, counts.size());
        assertEquals(Integer.valueOf(1), counts.get(0).statistics.get("B"));

        // A second answer signal while the sheet is open keeps it showing. Ending the answer
        // closes it without sending anything, so the tally list stays at one.
        LiveTeacher.answer("+A,B");
        assertTrue(dialog().isShowing());
        LiveTeacher.endAnswer(null);
        assertFalse(dialog().isShowing());
        assertEquals(1, counts.size());
    }

    @Test
    public void aRollCallIsAnsweredInTimeOrClosesWhenItsTimeIsUp() {
        LiveRoom teacher = LiveTeacher.enter("990001");
        List<LPDataUserModel> answers = heard(teacher, "roll_call_answer");
        LiveRoomActivityWrapper student = student(990001);
        LiveTeacher.rollCall("10");
        MaterialDialog call = dialog();
        // The "10" sent with the roll call appears as a 10-second window, and answering sends the
        // student's name to the teacher.
        assertEquals("老师点名了，请在 10 秒内签到", call.getContentView().getText().toString());
        press(call, DialogAction.POSITIVE);
        assertEquals("李同学", answers.get(0).user.getName());
        // Waiting past the first window clears it before the next roll call.
        pass(11_000);

        LiveTeacher.rollCall("10");
        MaterialDialog missed = dialog();
        assertTrue(missed.isShowing());
        // Left unanswered, the second dialog closes once 11 s pass, and no second answer reaches
        // the teacher.
        pass(11_000);
        assertFalse(missed.isShowing());
        assertEquals(1, answers.size());
    }

    @Test
    public void theAttentionCheckReportsTheStudentInFront() {
        LiveRoom teacher = LiveTeacher.enter("990001");
        List<LPJsonModel> reports = heard(teacher, "attention_report");
        student(990001);
        LiveTeacher.attention(null);
        assertEquals(1, reports.size());
        // The report names the student by user number "1" and marks them attentive.
        assertEquals("1", reports.get(0).data.get("user_number").getAsString());
        assertTrue(reports.get(0).data.get("is_attentive").getAsBoolean());
    }

    @Test
    public void kickOutAndAuditionEndGetTheirDialogsOtherErrorsTheErrorPadOnce() {
        LiveTeacher.enter("990001");
        LiveRoomActivityWrapper student = student(990001);
        LiveTeacher.kickOut("李同学");
        MaterialDialog kicked = dialog();
        assertEquals("你已离开直播间", kicked.getTitleView().getText().toString());
        assertEquals("你已被老师移出教室", kicked.getContentView().getText().toString());
        // A kick-out shows its own dialog instead of the error pad, and confirming it finishes the
        // screen.
        assertFalse(student.getErrorFragment().isAdded());
        press(kicked, DialogAction.POSITIVE);
        assertTrue(student.isFinishing());

        // Entering again after being kicked goes straight to the error pad, without the loading
        // fragment.
        LiveRoomActivityWrapper again = student(990001);
        assertFalse(again.getLoadingFragment().isAdded());
        assertTrue(again.getErrorFragment().isAdded());
        assertEquals("你已被移出教室（错误码 -1）", text(again, R.id.live_error_content));
        // A further connection-loss error is posted on top of the pad. The full container still
        // holds one child, so the pad is not added twice.
        again.getRouterViewModel().getActionShowError().setValue(new LPError(LPError.CODE_ERROR_ROOMSERVER_LOSE_CONNECTION, "连接断开"));
        idle();
        assertEquals(1, ((android.view.ViewGroup) again.getFullContainer()).getChildCount());

        LiveRoomActivityWrapper visitor = open(990001, "sign-990001", "3", "赵同学", LPConstants.LPUserType.Visitor);
        // Ending a visitor's audition shows its own dialog, again without the error pad.
        LiveTeacher.endAudition("赵同学");
        MaterialDialog ended = dialog();
        assertEquals("试听结束", ended.getTitleView().getText().toString());
        assertEquals("试听已结束", ended.getContentView().getText().toString());
        assertFalse(visitor.getErrorFragment().isAdded());
    }

    @Test
    public void aRoomNobodyOpenedShowsTheErrorPadAndEnteringAgainFindsItOnceOpened() {
        LiveRoomActivityWrapper screen = student(990009);
        assertEquals("直播间不存在（错误码 -1）", text(screen, R.id.live_error_content));
        // After the room is opened, pressing retry removes the error pad, leaves no fragment in
        // the full container and shows the new room's title.
        LPClassRoom.open(990009, "加开直播课");
        screen.findViewById(R.id.live_error_retry).performClick();
        idle();
        assertFalse(screen.getErrorFragment().isAdded());
        assertNull(screen.findFragment(screen.getFullContainer().getId()));
        assertEquals("加开直播课", text(screen, R.id.live_title));
    }

    @Test
    public void theSettingsTurnPptAnimationOffUnlessTheRoomHoldsAnH5Courseware() {
        LiveRoom teacher = LiveTeacher.enter("990001");
        LiveRoomActivityWrapper student = student(990001);
        student.findViewById(R.id.live_setting).performClick();
        idle();
        SettingDialogFragment settings = (SettingDialogFragment) student.getSupportFragmentManager().findFragmentByTag("SettingDialogFragment");
        Switch anim = settings.getView().findViewById(R.id.live_setting_anim_ppt);
        assertTrue(anim.isEnabled());
        assertTrue(anim.isChecked());
        // Turning the switch off shows up at once in the router view model.
        anim.setChecked(false);
        assertFalse(student.getRouterViewModel().isAnimPPTEnable());
        settings.dismiss();
        idle();

        LPDocumentModel h5 = new LPDocumentModel();
        h5.id = "7";
        h5.name = "互动课件";
        h5.ext = ".html";
        // The teacher adds a document with an .html extension through the room server.
        teacher.getLPSDKContext().getRoomServer().send("doc_add", h5);
        idle();
        student.findViewById(R.id.live_setting).performClick();
        idle();
        settings = (SettingDialogFragment) student.getSupportFragmentManager().findFragmentByTag("SettingDialogFragment");
        anim = settings.getView().findViewById(R.id.live_setting_anim_ppt);
        // With such a document in the room, the switch is disabled and checked, animation is
        // enabled again in the router, and the H5 tip is visible.
        assertFalse(anim.isEnabled());
        assertTrue(anim.isChecked());
        assertTrue(student.getRouterViewModel().isAnimPPTEnable());
        assertEquals(View.VISIBLE, settings.getView().findViewById(R.id.live_setting_h5_tip).getVisibility());
    }
}
