package com.baijiayun.livecore.wrapper;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.network.LPClassRoom;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for the live SDK's stream player (vendor SDK not served by a registry): a plain player.
 * It keeps what it plays for each stream and reports a play as started only when the room has
 * that stream published; it decodes and measures nothing, so its volume and quality streams stay
 * quiet.
 */
public class LPPlayer {
    /** What the player does with a stream. */
    public enum PlayState { VIDEO, AUDIO }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, PlayState> playing = new HashMap<>();
    private final Map<String, BJYRtcCommon.DualStreamType> streamTypes = new HashMap<>();
    private final List<LPPlayerListener> listeners = new ArrayList<>();
    private final PublishSubject<BJYRtcEventObserver.RemoteStreamStats> downLoss = PublishSubject.create();

    public void playVideo(String mediaId, LPVideoView view) {
        playing.put(mediaId, PlayState.VIDEO);
        if (view != null) view.setMediaId(mediaId);
        if (isPublished(mediaId, true)) notify(mediaId, true);
    }

    public void playAudio(String mediaId) {
        playing.put(mediaId, PlayState.AUDIO);
        if (isPublished(mediaId, false)) notify(mediaId, false);
    }

    public void playAVClose(String mediaId) {
        if (playing.remove(mediaId) == null) return;
        main.post(() -> {
            for (LPPlayerListener l : new ArrayList<>(listeners)) l.onPlayClose(mediaId);
        });
    }

    /** What is played of a stream, or null. */
    public PlayState getPlayState(String mediaId) {
        return playing.get(mediaId);
    }

    private boolean isPublished(String mediaId, boolean video) {
        for (LPMediaModel m : LPClassRoom.get().getMedia()) {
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

    public void setRemoteVideoStreamType(String mediaId, BJYRtcCommon.DualStreamType type) {
        streamTypes.put(mediaId, type);
    }

    public BJYRtcCommon.DualStreamType getRemoteVideoStreamType(String mediaId) {
        return streamTypes.get(mediaId);
    }

    public Observable<LPConstants.VolumeLevel> getObservableOfVolume(String mediaId) {
        return Observable.never();
    }

    public Observable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality(String mediaId) {
        return Observable.never();
    }

    public Observable<BJYRtcEventObserver.RemoteStreamStats> getObservableOfDownLinkLossRate() {
        return downLoss;
    }
}
