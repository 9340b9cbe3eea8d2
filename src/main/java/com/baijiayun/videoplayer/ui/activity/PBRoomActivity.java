/*
 * Runs a recorded replay of a live room. onCreate reads the room id, session id and token from the
 * intent and builds a player with background audio, looping and break-point play turned off. It
 * binds that player to the room, attaches the room to the PPT view and then enters the room. The
 * status text shows each launch step or the launch error, and playback starts only after a
 * successful launch. Full-screen and back events from the video view switch the orientation,
 * requestLayout resizes the video and hides or shows the PPT view, and onDestroy destroys the PPT
 * view and then quits the room.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.baijiayun.videoplayer.util.Utils;

/**
 * The replay room: enters the replay of room pb_room_id (session pb_room_session_id) with
 * pb_room_token, plays its video and shows its documents as the replay moves on; leaving quits
 * the room.
 */
public class PBRoomActivity extends BaseActivity {
    private PBRoom room;
    private IBJYVideoPlayer player;
    private BJYVideoView videoView;
    private PPTView pptView;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_pb_activity_pb_room);
        videoView = findViewById(R.id.bjyvideoview);
        pptView = findViewById(R.id.pb_room_ppt);
        statusView = findViewById(R.id.pb_room_status);
        // a replay has nothing to share here: the player's share control is the lesson player's
        findViewById(R.id.bjy_video_share).setVisibility(View.GONE);

        // the route sends the ids as text (PlayVideoUtils.openBackPlayVideo)
        room = new PBRoomImpl(this, Long.parseLong(getIntent().getStringExtra("pb_room_id")),
                Long.parseLong(getIntent().getStringExtra("pb_room_session_id")), getIntent().getStringExtra("pb_room_token"));
        player = new VideoPlayerFactory.Builder()
                .setSupportBackgroundAudio(false)
                .setSupportLooping(false)
                .setSupportBreakPointPlay(false)
                .setContext(this)
                .setLifecycle(getLifecycle())
                .build();
        // Registers the view's status, time and error listeners on this player before the room
        // starts using it.
        videoView.initPlayer(player);
        videoView.setComponentEventListener((eventCode, bundle) -> {
            if (eventCode == BJYVideoView.EVENT_FULLSCREEN) {
                // Full screen toggles the orientation: landscape goes back to portrait, and any
                // other state goes to landscape.
                setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (eventCode == BJYVideoView.EVENT_BACK) {
                // In landscape, back only returns to portrait, so leaving the screen takes a
                // second back press.
                if (isLandscape) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else finish();
            }
        });
        // The room gets the player, and the PPT view gets the room, before enterRoom starts the
        // launch.
        room.bindPlayer(player);
        pptView.attachRoom(room);
        room.enterRoom(new PBRoom.LPLaunchListener() {
            @Override
            public void onLaunchSteps(int step, int totalStep) {
                statusView.setText(getString(R.string.pb_room_launching, step, totalStep));
            }

            @Override
            public void onLaunchError(LPError error) {
                statusView.setText(getString(R.string.pb_room_launch_error, error.getMessage()));
            }

            @Override
            public void onLaunchSuccess(PBRoom pbRoom) {
                statusView.setVisibility(View.GONE);
                // Playback waits for a successful launch; after an error the status text stays
                // visible with the message and play is never called.
                player.play();
            }
        });
        // Applies the layout for the current orientation once, since the XML layout alone does not
        // size the video.
        requestLayout(isLandscape);
    }

    @Override
    protected void requestLayout(boolean isLandscape) {
        super.requestLayout(isLandscape);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        // Multiplying before dividing keeps precision: a 1080 px wide screen gives 1080 * 9 / 16 =
        // 607 px (integer division of 607.5).
        layoutParams.height = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : Utils.getScreenWidthPixels(this) * 9 / 16;
        videoView.setLayoutParams(layoutParams);
        pptView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        // Keeps the view's full-screen label in step; sendCustomEvent reads the flag from
        // BundlePool.BOOL_DATA.
        videoView.sendCustomEvent(BJYVideoView.EVENT_FULLSCREEN, BundlePool.obtain(isLandscape));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pptView.destroy();
        room.quitRoom();
    }
}
