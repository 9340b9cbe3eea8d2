/*
 * Provides the live-room tests with their way into a room. Before each test, setup resets
 * LPClassRoom and clears the tech-support flag. route opens the lesson the way the course page
 * does and builds the started activity from the captured intent; open then runs that screen to
 * visible and idles. student and teacher set the sign to "sign-" plus the room id, with each
 * side's number and role. dialog and press work the latest MaterialDialog.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.network.LPClassRoom;
import com.example.module_course.utils.PlayVideoUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ly.rrnjnx.com.module_basic.AppTestSupport;
import ly.rrnjnx.com.module_playvideo.ui.LiveRoomActivityWrapper;

/** The live-room tests' start: empty lesson rooms, and the lesson opened by its route. */
public abstract class LiveRoomTestSupport extends AppTestSupport {

    @Before
    public void emptyRooms() {
        LPClassRoom.reset();
        // Cleared so that a test can tell whether entering a room turns it on.
        LiveRoomSingleActivity.setShouldShowTechSupport(false);
    }

    /** Opens the lesson's room as the course page does (PlayVideoUtils.openLivePlay), as this user. */
    protected LiveRoomActivityWrapper open(long roomId, String sign, String number, String name, LPConstants.LPUserType type) {
        ActivityController<LiveRoomActivityWrapper> controller = route(roomId, sign, number, name, type);
        controller.start().resume().visible();
        idle();
        return controller.get();
    }

    /** The screen the route started, created only (the room's answer not yet handled). */
    protected ActivityController<LiveRoomActivityWrapper> route(long roomId, String sign, String number, String name, LPConstants.LPUserType type) {
        // openLivePlay only starts an activity, so the intent it sent is taken back from the
        // application shadow and must name the wrapper screen.
        PlayVideoUtils.getInstance().openLivePlay(roomId, sign,
                new LiveSDKWithUI.LiveRoomUserModel(name, "", number, type, 0), new Bundle());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveRoomActivityWrapper.class.getName(), started.getComponent().getClassName());
        // The controller is handed to closedAfterTest and stops at create, so callers choose when
        // start and resume run.
        return closedAfterTest(Robolectric.buildActivity(LiveRoomActivityWrapper.class, started)).create();
    }

    protected LiveRoomActivityWrapper student(long roomId) {
        // For room 990001 the sign is sign-990001; an empty sign is what makes entry fail in the
        // room tests.
        return open(roomId, "sign-" + roomId, "1", "李同学", LPConstants.LPUserType.Student);
    }

    protected LiveRoomActivityWrapper teacher(long roomId) {
        return open(roomId, "sign-" + roomId, "2", "王老师", LPConstants.LPUserType.Teacher);
    }

    protected static MaterialDialog dialog() {
        // Casts whatever dialog came last, so if a different kind of dialog was shown most
        // recently, the cast throws ClassCastException.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        // Idling after the click lets the button's handler, and any finish or room call it makes,
        // run before the caller asserts.
        idle();
    }
}
