/*
 * Exercises a class screen's bottom menu and settings: cloud recording across class kinds, the
 * student's raise-hand button and its count-down, the forbid-hands-up switch, and the mirror
 * setting. Before each test RxJava's computation scheduler is swapped for a TestScheduler, and the
 * swap is undone after it, so work on that scheduler runs only as a test moves clock. Menu clicks
 * go through press, which moves the clock two seconds before clicking. Outcomes are read from
 * other members' LiveRoom objects and from the router's ReminderMessage subject through reminder.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.baijiayun.groupclassui.GroupClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.network.LPClassRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class BottomMenuTest extends GroupClassTestSupport {
    /** The menu's throttles and the hand's count-down run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    /**
     * Installed before the test body opens any screen, so Schedulers.computation() calls made
     * while the screen is built return clock. JUnit creates a fresh instance, and so a fresh
     * clock, for each test.
     */
    @Before
    public void clock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void realClock() {
        // reset removes every installed RxJava hook, not only the computation handler, so later
        // tests run on default schedulers.
        RxJavaPlugins.reset();
    }

    private void press(GroupClassActivity activity, int id) {
        // Moving two seconds first lets a throttle opened by the previous press elapse. Because it
        // happens before the click, it does not count toward a count-down that the click starts.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
        idle();
    }

    private static String reminder(GroupClassActivity activity) {
        // Returns the value the subject currently holds, which is the last reminder posted; the
        // cast assumes only strings are posted on this key.
        return (String) activity.getRouter().getSubjectByKey(EventKey.ReminderMessage).getValue();
    }

    @Test
    public void teacherRecordsPausesAndStopsTheLesson() {
        // Status codes as read here: the first press gives 1, pause gives 2 and stop gives 0.
        LiveRoom student = enter(LPClassRoom.STUDENT_CODE, "小明");
        GroupClassActivity activity = openTeacherClass();
        press(activity, R.id.window_bottom_menu_record);
        assertEquals(1, student.getCloudRecordStatus2().status);

        // While recording, the same button opens a popup panel rather than toggling; stop also
        // dismisses that panel.
        press(activity, R.id.window_bottom_menu_record);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(R.id.view_interactive_record_pause).performClick();
        idle();
        assertEquals(2, student.getCloudRecordStatus2().status);
        panel.getContentView().findViewById(R.id.view_interactive_record_stop).performClick();
        idle();
        assertEquals(0, student.getCloudRecordStatus2().status);
        assertFalse(panel.isShowing());
    }

    @Test
    public void aLessonRecordedBeforeIsResumedAskedAboutOrRefusedAsTheClassKindSays() {
        GroupClassActivity activity = openTeacherClass();
        LiveRoom assistant = enter(LPClassRoom.ASSISTANT_CODE, "李助教");
        // A recording is started and stopped first, so the room has been recorded before the cases
        // below.
        press(activity, R.id.window_bottom_menu_record);
        press(activity, R.id.window_bottom_menu_record);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_interactive_record_stop).performClick();
        idle();

        // short-term class, recorded before: recording goes on in the same file
        press(activity, R.id.window_bottom_menu_record);
        assertEquals(1, assistant.getCloudRecordStatus2().status);
        // No dialog has been shown in this test yet, so the resume happened without asking.
        assertNull(ShadowDialog.getLatestDialog());
        // The assistant stops the recording so the next press starts from the stopped state.
        assistant.requestCloudRecord(com.baijiayun.livecore.context.LPConstants.CloudRecordStatus.Stopped);
        idle();

        // long-term class: the teacher is asked, and "start anew" begins a new recording
        LPClassRoom.get().setLongTermClass(true);
        press(activity, R.id.window_bottom_menu_record);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The press alone changes nothing: status stays 0 until the dialog's confirm button is
        // clicked.
        assertEquals(0, assistant.getCloudRecordStatus2().status);
        ask.findViewById(R.id.window_common_confirm).performClick();
        idle();
        assertEquals(1, assistant.getCloudRecordStatus2().status);

        // short-term class whose replay is made (the lesson ended): no second recording
        LPClassRoom.get().setLongTermClass(false);
        // After the class is ended and started again, the press leaves the status at 0 and posts
        // the short-term reminder instead.
        assistant.requestClassEnd();
        assistant.requestClassStart();
        idle();
        press(activity, R.id.window_bottom_menu_record);
        assertEquals(0, assistant.getCloudRecordStatus2().status);
        assertEquals(activity.getString(R.string.interactive_class_record_short_term), reminder(activity));
    }

    @Test
    public void studentsHandIsForbiddenAllowedRaisedAndLapsesAfterItsCountDown() {
        LiveRoom teacher = enter(LPClassRoom.TEACHER_CODE, "王老师");
        teacher.requestClassStart();
        List<IMediaModel> applies = new ArrayList<>();
        // Each apply the teacher receives is collected, so each press of the hand is checked by
        // the list's size.
        teacher.getSpeakQueueVM().getObservableOfSpeakApply().subscribe(applies::add);
        GroupClassActivity activity = open("小明", LPClassRoom.STUDENT_CODE).get();
        View hand = activity.findViewById(R.id.window_bottom_speak_wrapper);

        // Forbidding hides the hand and posts the forbidden reminder; allowing shows the hand
        // again.
        teacher.requestForbidRaiseHand(true);
        idle();
        assertEquals(View.GONE, hand.getVisibility());
        assertEquals(activity.getString(R.string.interactive_class_toast_hands_up_forbidden), reminder(activity));
        teacher.requestForbidRaiseHand(false);
        idle();
        assertEquals(View.VISIBLE, hand.getVisibility());

        press(activity, R.id.window_bottom_speak_wrapper);
        assertEquals(1, applies.size());
        // Timed from the click: at 10 seconds the count-down is visible, and at 30 in total it is
        // hidden with the disagree reminder posted. So the hand lapses between 10 and 30 seconds.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        idle();
        View countdown = activity.findViewById(R.id.window_bottom_hand_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        idle();
        assertEquals(View.INVISIBLE, countdown.getVisibility());
        assertEquals(activity.getString(R.string.interactive_class_speak_apply_disagree), reminder(activity));

        // the hand is down again: the next press raises it anew
        press(activity, R.id.window_bottom_speak_wrapper);
        // A second apply arrives, so the lapsed hand was reset rather than left raised.
        assertEquals(2, applies.size());
    }

    @Test
    public void aHandRaisedWithoutAScreenLapsesForTheTeacherAfterItsCountDown() {
        LiveRoom teacher = enter(LPClassRoom.TEACHER_CODE, "王老师");
        LiveRoom xiaohong = enter(LPClassRoom.STUDENT_CODE, "小红");
        // With no student screen open, the apply still leaves the teacher's list once 30 seconds
        // pass on clock.
        xiaohong.getSpeakQueueVM().requestSpeakApply(null);
        idle();
        assertEquals(1, teacher.getSpeakQueueVM().getApplyList().size());
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        idle();
        assertEquals(0, teacher.getSpeakQueueVM().getApplyList().size());
    }

    @Test
    public void theTeacherLettingAnotherStudentSpeakLeavesThisStudentsMicAsItWas() {
        LiveRoom teacher = enter(LPClassRoom.TEACHER_CODE, "王老师");
        teacher.requestClassStart();
        GroupClassActivity activity = open("小明", LPClassRoom.STUDENT_CODE).get();
        LiveRoom xiaohong = enter(LPClassRoom.STUDENT_CODE, "小红");
        xiaohong.getSpeakQueueVM().requestSpeakApply(null);
        idle();
        View mic = activity.findViewById(R.id.window_bottom_mic);
        // A selected mic button means the mic is off; both checks expect it to stay selected while
        // another student is agreed.
        assertTrue("off", mic.isSelected());
        teacher.getSpeakQueueVM().agreeSpeakApply(xiaohong.getCurrentUser().getUserId());
        idle();
        assertTrue("still off", mic.isSelected());
    }

    @Test
    public void handsUpForbiddenBeforeEntryIsShownAndTheFirstTapAllowsThem() {
        LiveRoom assistant = enter(LPClassRoom.ASSISTANT_CODE, "李助教");
        // Forbidden before the student screen opens, so the check below tests the state read on
        // entry and not only a later change.
        assistant.requestForbidRaiseHand(true);
        idle();
        GroupClassActivity student = open("小明", LPClassRoom.STUDENT_CODE).get();
        assertEquals(View.GONE, student.findViewById(R.id.window_bottom_speak_wrapper).getVisibility());

        // One press on a newly opened teacher screen clears the forbid state seen by the
        // assistant's room and shows the hand on the student screen.
        press(openTeacherClass(), R.id.window_bottom_menu_forbid_hands_up);
        assertFalse(assistant.getForbidRaiseHandStatus());
        assertEquals(View.VISIBLE, student.findViewById(R.id.window_bottom_speak_wrapper).getVisibility());
    }

    @Test
    public void theMirrorSettingIsKeptByTheRoom() {
        GroupClassActivity activity = openTeacherClass();
        activity.findViewById(R.id.container_status_bar_setting).performClick();
        idle();
        ((Switch) activity.findViewById(R.id.setting_mirror_switch)).setChecked(true);
        idle();
        activity.findViewById(R.id.setting_close_iv).performClick();
        // After closing, the switch is gone from the view tree, so the later check reads a freshly
        // built settings panel.
        assertNull(activity.findViewById(R.id.setting_mirror_switch));

        LiveRoom assistant = enter(LPClassRoom.ASSISTANT_CODE, "李助教");
        // A member who enters afterwards reads mirror mode 1, and the reopened switch shows
        // checked.
        assertEquals(1, assistant.getMirrorMode());
        activity.findViewById(R.id.container_status_bar_setting).performClick();
        idle();
        assertTrue(((Switch) activity.findViewById(R.id.setting_mirror_switch)).isChecked());
    }
}
