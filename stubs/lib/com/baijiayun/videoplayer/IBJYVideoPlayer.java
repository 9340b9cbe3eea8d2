package com.baijiayun.videoplayer;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.error.PlayerError;

/**
 * Stand-in (VOD player SDK, not served): the video player. Positions and durations are seconds.
 */
public interface IBJYVideoPlayer {
    interface OnPlayingTimeChangeListener {
        void onPlayingTimeChange(int currentTime, int duration);
    }

    interface OnPlayerStatusChangeListener {
        void onStatusChange(PlayerStatus status);
    }

    interface OnPlayerErrorListener {
        void onError(PlayerError error);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    /** Asks the VOD server for the video and plays it. */
    void setupOnlineVideoWithId(long videoId, String token);

    void setupOnlineVideoWithVideoItem(VideoItem item);

    void setupLocalVideoWithDownloadModel(DownloadModel model);

    void setupLocalVideoWithFilePath(String path);

    void play();

    void pause();

    void seek(int position);

    void release();

    int getCurrentPosition();

    PlayerStatus getPlayerStatus();

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void addOnPlayerErrorListener(OnPlayerErrorListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);
}
