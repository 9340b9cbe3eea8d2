/*
 * Exercises the replay room both through the app's route and directly through PBRoomImpl. The
 * route test checks which intent ARouter starts, builds the wrapper activity with Robolectric and
 * moves the clock with pass so the time label and the board caption advance. It then destroys the
 * activity and checks that time stops and the cache directory is empty. The direct tests bind a
 * new player to a room and enter it with a listener from record, which writes each launch callback
 * as a string. They then compare the whole event list for a success, a refused token, a missing
 * signal file and a missing partner config. Glide is torn down after each test.
 */
package ly.rrnjnx.com.module_playvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.rrnjnx.com.module_basic.AppTestSupport;
import ly.rrnjnx.com.module_playvideo.ui.PBRoomActivityWrapper;

/**
 * The replay room: its route, its launch steps and failures, and the signal following the
 * play time. The stand-in VOD server's room 880001 lasts 40 s and turns to page 2 at 10 s and
 * to page 3 at 25 s of its one document.
 */
public class ReplayRoomTest extends AppTestSupport {
    /**
     * The Robolectric application, used to read the next started activity and as the context for
     * each room and player.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopGlide() {
        // Glide holds a process-wide instance; tearing it down after every test gives the next
        // test a new one.
        Glide.tearDown();
    }

    @Test
    public void replayOpensByItsRouteFollowsThePlayTimeAndQuitsOnLeaving() {
        Bundle bundle = new Bundle();
        // as PlayVideoUtils.openBackPlayVideo sends it
        bundle.putString("pb_room_id", "880001");
        bundle.putString("pb_room_token", "rt-880001");
        bundle.putString("pb_room_session_id", "0");
        bundle.putString("course_id", "1");
        bundle.putString("chapter_id", "11");
        // Under Robolectric, navigation only records the started intent, so it is read back from
        // the application's shadow and then built by hand.
        ARouter.getInstance().build("/playvideo/play").with(bundle).navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PBRoomActivityWrapper.class.getName(), intent.getComponent().getClassName());

        // setup takes the activity through create, start and resume before any view is read.
        ActivityController<PBRoomActivityWrapper> controller = Robolectric.buildActivity(PBRoomActivityWrapper.class, intent).setup();
        PBRoomActivityWrapper activity = controller.get();
        TextView status = activity.findViewById(R.id.pb_room_status);
        TextView time = activity.findViewById(R.id.bjy_video_time);
        PPTView ppt = activity.findViewById(R.id.pb_room_ppt);
        // The status label turning GONE is taken as the end of the launch; before any play time
        // has passed the board shows page 1 of 3.
        waitUntil(() -> status.getVisibility() == View.GONE);
        assertEquals("有理数的加减  1/3", page(ppt));

        // 12 s is past the page turn at 10 s and before the one at 25 s, so the caption shows page
        // 2/3 and the label 00:12 of 00:40.
        pass(12_000);
        assertEquals("00:12 / 00:40", time.getText().toString());
        assertEquals("有理数的加减  2/3", page(ppt));

        // After destroy, 5 more seconds pass and the label stays at 00:12, so playback no longer
        // advances.
        controller.pause().stop().destroy();
        pass(5_000);
        assertEquals("00:12 / 00:40", time.getText().toString());
        // File.list returns null when the directory is absent, so the length check also requires
        // the directory to exist.
        String[] cache = new File(activity.getFilesDir(), "baijiacloud").list();
        assertEquals(0, cache.length);
    }

    @Test
    public void launchFailsWithTheServersRefusalOrAMissingSignalFile() {
        List<String> refused = new ArrayList<>();
        // The token "rt-other" is not this room's own, so the server refuses it with code 1004;
        // step "2/4" never appears, so the refusal comes before the second step.
        PBRoomImpl room = new PBRoomImpl(app, 880001, 0, "rt-other");
        room.bindPlayer(new VideoPlayerFactory.Builder().setContext(app).build());
        room.enterRoom(record(refused));
        // Waits for the first error event, then checks that it is the last entry recorded.
        waitUntil(() -> refused.stream().anyMatch(e -> e.startsWith("error")));
        assertEquals("error 1004 token无效", refused.get(refused.size() - 1));
        assertFalse(refused.contains("2/4"));

        // Removing "signal" from every VOD room in the server data makes only the signal download
        // fail: steps 1 and 2 still pass, the launch ends with a 404, and the player stays idle.
        for (JsonElement e : server.data().getAsJsonObject("vod").getAsJsonArray("rooms")) {
            e.getAsJsonObject().remove("signal");
        }
        List<String> noSignal = new ArrayList<>();
        // A new room with the correct token, because the earlier room has already failed its
        // launch.
        room = new PBRoomImpl(app, 880001, 0, "rt-880001");
        room.bindPlayer(new VideoPlayerFactory.Builder().setContext(app).build());
        room.enterRoom(record(noSignal));
        waitUntil(() -> noSignal.stream().anyMatch(e -> e.startsWith("error")));
        assertEquals(Arrays.asList("1/4", "2/4", "error 404 Not Found"), noSignal);
        assertEquals(PlayerStatus.STATE_IDLE, room.getPlayer().getPlayerStatus());
    }

    @Test
    public void aReplayWhoseAnswerHasNoPartnerConfigStillOpens() {
        // Without partner_config in the server's answer, the launch still runs through all four
        // steps to success.
        server.data().getAsJsonObject("vod").remove("partner_config");
        PBRoomImpl room = new PBRoomImpl(app, 880001, 0, "rt-880001");
        room.bindPlayer(new VideoPlayerFactory.Builder().setContext(app).build());
        List<String> events = new ArrayList<>();
        room.enterRoom(record(events));
        // Waits for either outcome, so a failure shows up as a list mismatch rather than as a
        // time-out.
        waitUntil(() -> events.stream().anyMatch(e -> e.equals("success") || e.startsWith("error")));
        assertEquals(Arrays.asList("1/4", "2/4", "3/4", "4/4", "success"), events);
        room.quitRoom();
    }

    @Test
    public void launchStepsComeInOrderThenPagesFollowThePlayTimeAndASeekWhilePaused() {
        PBRoomImpl room = new PBRoomImpl(app, 880001, 0, "rt-880001");
        IBJYVideoPlayer player = new VideoPlayerFactory.Builder().setContext(app).build();
        room.bindPlayer(player);
        // A PPTView attached straight to the room, with no activity, so its caption can be read
        // directly.
        PPTView ppt = new PPTView(app);
        ppt.attachRoom(room);
        List<String> events = new ArrayList<>();
        room.enterRoom(record(events));
        waitUntil(() -> events.contains("success"));
        assertEquals(Arrays.asList("1/4", "2/4", "3/4", "4/4", "success"), events);
        player.play();
        idle();
        assertEquals("有理数的加减  1/3", page(ppt));

        // 26 s is past the turn at 25 s, so page 3/3.
        pass(26_000);
        assertEquals("有理数的加减  3/3", page(ppt));
        player.pause();
        // A seek to 5 s while paused brings the caption back to page 1 without playing, so pages
        // follow the position and not just the running clock.
        player.seek(5);
        assertEquals("有理数的加减  1/3", page(ppt));
        player.play();
        // Playing on from 5 s for 6 s reaches 11 s, past the turn at 10 s, so page 2/3.
        pass(6_000);
        assertEquals("有理数的加减  2/3", page(ppt));
        room.quitRoom();
    }

    /** The page the static board shows, as its caption tells it. */
    private static String page(PPTView ppt) {
        // The caption is taken as the static board's child at index 1, so this depends on the
        // board's child order.
        return ((TextView) ppt.staticPPT.getChildAt(1)).getText().toString();
    }

    /**
     * Each callback appends one string to the shared list ("step/total", "error code message" or
     * "success"), so a test can assert the whole launch sequence in order.
     */
    private static PBRoom.LPLaunchListener record(List<String> events) {
        return new PBRoom.LPLaunchListener() {
            @Override
            public void onLaunchSteps(int step, int totalStep) {
                events.add(step + "/" + totalStep);
            }

            @Override
            public void onLaunchError(LPError error) {
                events.add("error " + error.getCode() + " " + error.getMessage());
            }

            @Override
            public void onLaunchSuccess(PBRoom room) {
                events.add("success");
            }
        };
    }
}
