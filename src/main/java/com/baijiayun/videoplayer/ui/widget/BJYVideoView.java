/*
 * Inflates the player controls and connects them to an IBJYVideoPlayer in both directions.
 * Play/pause clicks and releasing the seek bar call the player, and the status, time and error
 * listeners added in initPlayer update the labels and the seek bar. Back, share and full-screen
 * clicks are not handled here; they go to the single component listener, if one is set. initPlayer
 * must run before either setup method, because those use player without a null check; the click
 * and seek handlers check it instead.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;

import java.util.Locale;

/**
 * The player's view: shows the player's state, position and duration, and has the play/pause,
 * seek, full-screen, back and share controls. Full screen, back and share go to the screen as
 * component events; the screen tells the view of a full-screen change with sendCustomEvent.
 */
public class BJYVideoView extends FrameLayout {
    /**
     * Codes handed to the component listener; sendCustomEvent acts only on EVENT_FULLSCREEN.
     */
    public static final int EVENT_FULLSCREEN = -80006;
    public static final int EVENT_BACK = -80007;
    public static final int EVENT_SHARE = -89999;

    public interface OnComponentEventListener {
        /**
         * The view itself sends all three of its events with a null bundle.
         */
        void onReceiverEvent(int eventCode, Bundle bundle);
    }

    private final TextView stateView;
    private final TextView playView;
    private final TextView timeView;
    private final TextView fullscreenView;
    private final SeekBar seekBar;
    /**
     * Null until initPlayer; until then clicks and seeks do nothing.
     */
    private IBJYVideoPlayer player;
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private OnComponentEventListener eventListener;

    public BJYVideoView(Context context) {
        this(context, null);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bjy_layout_video_view, this);
        setBackgroundResource(R.color.bjy_video_bg);
        stateView = findViewById(R.id.bjy_video_state);
        playView = findViewById(R.id.bjy_video_play);
        timeView = findViewById(R.id.bjy_video_time);
        fullscreenView = findViewById(R.id.bjy_video_fullscreen);
        seekBar = findViewById(R.id.bjy_video_seek);
        findViewById(R.id.bjy_video_back).setOnClickListener(v -> sendEvent(EVENT_BACK, null));
        findViewById(R.id.bjy_video_share).setOnClickListener(v -> sendEvent(EVENT_SHARE, null));
        fullscreenView.setOnClickListener(v -> sendEvent(EVENT_FULLSCREEN, null));
        playView.setOnClickListener(v -> {
            if (player == null) return;
            // Only STATE_STARTED counts as playing, so paused, completed or any other status leads
            // to play.
            if (player.getPlayerStatus() == PlayerStatus.STATE_STARTED) player.pause();
            else player.play();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks once, when the finger lifts, not on every progress change; the units match
                // showTime, which sets the max to the player's duration.
                if (player != null) player.seek(bar.getProgress());
            }
        });
    }

    public void initPlayer(IBJYVideoPlayer player) {
        this.player = player;
        // Each call adds another set of listeners to the given player.
        player.addOnPlayerStatusChangeListener(this::showStatus);
        player.addOnPlayingTimeChangeListener(this::showTime);
        player.addOnPlayerErrorListener(error -> {
            // The error stays on screen until a status change to STATE_STARTED hides the label.
            stateView.setVisibility(VISIBLE);
            stateView.setText(getContext().getString(R.string.bjy_video_error, error.getMessage()));
        });
    }

    public void setComponentEventListener(OnComponentEventListener listener) {
        eventListener = listener;
    }

    public void setupOnlineVideoWithId(long videoId, String token) {
        setupOnlineVideoWithId(videoId, token, true);
    }

    /** Loads the video from the VOD server; plays it once loaded if autoPlay. */
    public void setupOnlineVideoWithId(long videoId, String token, boolean autoPlay) {
        stateView.setText(R.string.bjy_video_loading);
        player.setupOnlineVideoWithId(videoId, token);
        // With autoPlay, play is called right after setup, without waiting for the video to load.
        if (autoPlay) player.play();
    }

    public void setupLocalVideoWithDownloadModel(DownloadModel model) {
        player.setupLocalVideoWithDownloadModel(model);
        player.play();
    }

    /** An event from the screen to the view's controls (-80006: full screen on or off). */
    public void sendCustomEvent(int eventCode, Bundle bundle) {
        if (eventCode == EVENT_FULLSCREEN) {
            // The bundle must not be null for this event; a true flag shows the exit-full-screen
            // label.
            boolean fullscreen = bundle.getBoolean(BundlePool.BOOL_DATA);
            fullscreenView.setText(fullscreen ? R.string.bjy_video_exit_fullscreen : R.string.bjy_video_fullscreen);
        }
    }

    public void onDestroy() {
        if (player != null) player.release();
    }

    private void sendEvent(int eventCode, Bundle bundle) {
        if (eventListener != null) eventListener.onReceiverEvent(eventCode, bundle);
    }

    private void showStatus(PlayerStatus status) {
        playView.setText(status == PlayerStatus.STATE_STARTED ? R.string.bjy_video_pause : R.string.bjy_video_play);
        // The label is hidden only while started; statuses other than paused or completed keep the
        // last text, such as loading or an error.
        stateView.setVisibility(status == PlayerStatus.STATE_STARTED ? GONE : VISIBLE);
        if (status == PlayerStatus.STATE_PAUSED) stateView.setText(R.string.bjy_video_paused);
        else if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) stateView.setText(R.string.bjy_video_completed);
    }

    private void showTime(int position, int duration) {
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        // The values are treated as seconds and the minutes are not wrapped into hours: 125 shows
        // 02:05 and 3725 shows 62:05.
        timeView.setText(String.format(Locale.ROOT, "%02d:%02d / %02d:%02d", position / 60, position % 60, duration / 60, duration % 60));
    }
}
