package com.baijiayun.livecore.wrapper;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

/**
 * Stand-in for the live SDK's stream player (vendor SDK not served by a registry): a plain player.
 * It keeps which streams it plays and reports a play as started only when the member's room has
 * that stream published; it decodes nothing, so its volume and quality streams stay quiet, and it
 * measures the loss of the streams it plays when the members' networks change
 * (LPClassRoom.setNetworkLoss).
 */
public class LPPlayer {
    private final LPRoomServer server;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The streams being played. */
    private final Set<String> playing = new HashSet<>();
    private final List<LPPlayerListener> listeners = new ArrayList<>();

    public LPPlayer(LPRoomServer server) {
        this.server = server;
    }

    public void playVideo(String mediaId, LPVideoView view) {
        playing.add(mediaId);
        if (isPublished(mediaId, true)) notify(mediaId, true);
    }

    public void playAudio(String mediaId) {
        playing.add(mediaId);
        if (isPublished(mediaId, false)) notify(mediaId, false);
    }

    public void playAVClose(String mediaId) {
        if (!playing.remove(mediaId)) return;
        main.post(() -> {
            for (LPPlayerListener l : new ArrayList<>(listeners)) l.onPlayClose(mediaId);
        });
    }

    private boolean isPublished(String mediaId, boolean video) {
        for (LPMediaModel m : server.getRoom().getMedia()) {
            if (mediaId.equals(m.getMediaId())) return video ? m.videoOn : m.audioOn || m.videoOn;
        }
        return false;
    }

    private void notify(String mediaId, boolean video) {
        main.post(() -> {
            for (LPPlayerListener l : new ArrayList<>(listeners)) {
                l.onReadyToPlay(mediaId);
                if (video) l.onPlayVideoSuccess(mediaId);
                else l.onPlayAudioSuccess(mediaId);
            }
        });
    }

    public void addPlayerListener(LPPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removePlayerListener(LPPlayerListener listener) {
        listeners.remove(listener);
    }

    /** A member sends one stream here: the high or low one asked for is the same. */
    public void setRemoteVideoStreamType(String mediaId, BJYRtcCommon.DualStreamType type) {
    }

    public Observable<LPConstants.VolumeLevel> getObservableOfVolume(String mediaId) {
        return Observable.never();
    }

    public Observable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality(String mediaId) {
        return Observable.never();
    }

    /** Each played stream's loss on the way down: through its sender's network and this member's. */
    public Observable<BJYRtcEventObserver.RemoteStreamStats> getObservableOfDownLinkLossRate() {
        return server.<Map<String, Double>>on("network_loss").flatMapIterable(loss -> {
            List<BJYRtcEventObserver.RemoteStreamStats> list = new ArrayList<>();
            for (String mediaId : playing) {
                BJYRtcEventObserver.RemoteStreamStats stats = new BJYRtcEventObserver.RemoteStreamStats();
                stats.uid = mediaId;
                stats.receivedVideoLostRate = stats.receivedAudioLossRate =
                        Math.min(100, loss.getOrDefault(mediaId, 0d) + loss.getOrDefault(server.getUser().userId, 0d));
                list.add(stats);
            }
            return list;
        });
    }
}
