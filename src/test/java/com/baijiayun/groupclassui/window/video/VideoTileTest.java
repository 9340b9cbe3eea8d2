/*
 * Checks the teacher's video tiles in the seat container: a raised hand, the tile menu's mic, move
 * and resolution items, and the gallery layout switch. tile finds a tile by user id through the
 * seat container's seat layer, and tap opens that tile's menu. isInside tells which container a
 * tile currently sits in by walking its parents. Students are extra LiveRoom instances, and the
 * tests read their recorder, speak queue and layout subscription directly.
 */
package com.baijiayun.groupclassui.window.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.container.SeatContainer;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.network.LPClassRoom;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import com.baijiayun.groupclassui.GroupClassTestSupport;

public class VideoTileTest extends GroupClassTestSupport {

    static VideoWindow tile(GroupClassActivity activity, String userId) {
        // Looks the tile up by user id in the seat layer.
        return ((SeatContainer) activity.findViewById(R.id.activity_group_class_seat_container)).getSeatLayer().getTile(userId);
    }

    @Test
    public void teacherAgreesToARaisedHandAndTurnsTheStudentsMicOffFromTheMenu() {
        GroupClassActivity activity = openTeacherClass();
        LiveRoom student = enter(LPClassRoom.STUDENT_CODE, "小明");
        String studentId = student.getCurrentUser().getUserId();
        List<IMediaControlModel> controls = new ArrayList<>();
        // Collects the media-control messages sent to the student so the mic-off command can be
        // checked later.
        student.getSpeakQueueVM().getObservableOfMediaControl().subscribe(controls::add);

        // The student publishes with video before applying to speak, so the tile already exists on
        // the teacher's screen when the hand goes up.
        student.getRecorder().publish();
        student.getRecorder().attachVideo();
        student.getSpeakQueueVM().requestSpeakApply(null);
        idle();
        VideoWindow tile = tile(activity, studentId);
        assertEquals(View.VISIBLE, tile.getView().findViewById(R.id.window_video_hands_up).getVisibility());
        // Clicking the raised hand reveals the agree button. Agreeing attaches the student's audio
        // and turns the tile's audio on.
        tile.getView().findViewById(R.id.window_video_hands_up).performClick();
        tile.getView().findViewById(R.id.window_video_agree).performClick();
        idle();
        assertTrue(student.getRecorder().isAudioAttached());
        assertTrue(tile.isAudioOn());

        tap(tile.getView());
        View menu = activity.findViewById(R.id.window_video_menu_more_close_mic);
        assertEquals(activity.getString(R.string.interactive_class_video_menu_more_close_mic), ((android.widget.TextView) menu).getText().toString());
        menu.performClick();
        idle();
        // The close-mic item sends one control with audio off while video stays on.
        assertFalse(controls.get(0).isAudioOn());
        assertTrue(controls.get(0).isVideoOn());

        View seat = activity.findViewById(R.id.activity_group_class_seat_container);
        tap(tile.getView());
        // The first move takes the tile out of the seat container into the sync container, and the
        // second move puts it back.
        activity.findViewById(R.id.window_video_menu_more_move).performClick();
        idle();
        assertFalse(isInside(tile.getView(), seat));
        assertTrue(isInside(tile.getView(), activity.findViewById(R.id.activity_group_class_sync_container)));
        tap(tile.getView());
        activity.findViewById(R.id.window_video_menu_more_move).performClick();
        idle();
        assertTrue(isInside(tile.getView(), seat));
    }

    static boolean isInside(View view, View ancestor) {
        // Walks the parent chain up to the root. A view is never its own ancestor here, and a
        // detached view returns false.
        for (android.view.ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) return true;
        }
        return false;
    }

    @Test
    public void ownMenuOffersNoSizeAboveTheCamerasLargest() {
        GroupClassActivity activity = openTeacherClass();
        idle();
        LiveRoom room = activity.getRouter().getLiveRoom();
        tap(tile(activity, room.getCurrentUser().getUserId()).getView());

        // The menu on the teacher's own tile hides 1080. Choosing 720 sets the recorder's
        // definition, and reopening the menu shows 720 checked.
        assertEquals(View.GONE, activity.findViewById(R.id.window_video_menu_more_resolution_1080).getVisibility());
        activity.findViewById(R.id.window_video_menu_more_resolution_720).performClick();
        assertEquals(LPConstants.LPResolutionType._720, room.getRecorder().getVideoDefinition());
        tap(tile(activity, room.getCurrentUser().getUserId()).getView());
        assertTrue(((CheckedTextView) activity.findViewById(R.id.window_video_menu_more_resolution_720)).isChecked());
    }

    @Test
    public void galleryLayoutShowsEveryTileOverTheBoard() {
        GroupClassActivity activity = openTeacherClass();
        LiveRoom xiaoming = enter(LPClassRoom.STUDENT_CODE, "小明");
        LiveRoom xiaohong = enter(LPClassRoom.STUDENT_CODE, "小红");
        activity.findViewById(R.id.window_bottom_menu_gallery).performClick();
        idle();
        // The switch reaches students as the GALLERY layout mode. Meanwhile the teacher's screen
        // shows the tiles and hides the sync container.
        assertEquals(LPConstants.RoomLayoutMode.GALLERY, xiaoming.getRoomLayoutSwitchSubscribe());
        assertTrue(tile(activity, xiaohong.getCurrentUser().getUserId()).getView().isShown());
        assertFalse("the board is drawn over the seats", activity.findViewById(R.id.activity_group_class_sync_container).isShown());
    }
}
