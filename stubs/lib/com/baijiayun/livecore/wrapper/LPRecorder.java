package com.baijiayun.livecore.wrapper;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Stand-in for the live SDK's publisher (vendor SDK not served by a registry): a plain camera and
 * microphone. It keeps what is attached and whether it publishes, and tells the room the member's
 * stream state; it captures nothing, so its volume stream stays quiet, and it measures the loss its
 * member's network has when that changes (LPClassRoom.setNetworkLoss).
 */
public class LPRecorder implements IDebugLink {
    private final LPRoomServer server;
    private boolean publishing, audioAttached, videoAttached;
    private LPConstants.LPResolutionType definition = LPConstants.LPResolutionType.HIGH;
    private final LPConstants.LPResolutionType maxDefinition;
    private final BehaviorSubject<Boolean> micOn = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> cameraOn = BehaviorSubject.createDefault(false);

    public LPRecorder(LPRoomServer server, LPConstants.LPResolutionType maxDefinition) {
        this.server = server;
        this.maxDefinition = maxDefinition;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void publish() {
        publishing = true;
        sendState();
    }

    public void stopPublishing() {
        boolean was = publishing;
        publishing = false;
        setAudio(false);
        setVideo(false);
        if (was) sendState();
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public void attachAudio() {
        setAudio(true);
    }

    public void detachAudio() {
        setAudio(false);
    }

    public void attachVideo() {
        setVideo(true);
    }

    public void detachVideo() {
        setVideo(false);
    }

    private void setAudio(boolean on) {
        if (audioAttached == on) return;
        audioAttached = on;
        micOn.onNext(on);
        if (publishing) sendState();
    }

    private void setVideo(boolean on) {
        if (videoAttached == on) return;
        videoAttached = on;
        cameraOn.onNext(on);
        if (publishing) sendState();
    }

    /** Tells the room what this member now publishes on the main camera. */
    private void sendState() {
        LPMediaModel m = new LPMediaModel();
        m.user = server.getUser();
        m.audioOn = publishing && audioAttached;
        m.videoOn = publishing && videoAttached;
        server.send("media_publish", m);
    }

    /** The preview is a plain panel (no picture is captured), as is switching cameras. */
    public void setPreview(LPCameraView view) {
    }

    public void switchCamera() {
    }

    /** Capture sizes above the camera's largest are not taken. */
    public void setCaptureVideoDefinition(LPConstants.LPResolutionType type) {
        if (type.ordinal() <= maxDefinition.ordinal()) definition = type;
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return definition;
    }

    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return maxDefinition;
    }

    public Observable<Boolean> getObservableOfMicOn() {
        return micOn.skip(1).distinctUntilChanged();
    }

    public Observable<Boolean> getObservableOfCameraOn() {
        return cameraOn.skip(1).distinctUntilChanged();
    }

    public Observable<LPConstants.VolumeLevel> getObservableOfVolume() {
        return Observable.never();
    }

    /** The published stream's loss on the way up: its member's network loss, while publishing. */
    public Observable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate() {
        return server.<Map<String, Double>>on("network_loss").filter(loss -> publishing).map(loss -> {
            BJYRtcEventObserver.LocalStreamStats stats = new BJYRtcEventObserver.LocalStreamStats();
            stats.videoPacketsLostRateSent = stats.audioPacketsLostRateSent = loss.getOrDefault(server.getUser().userId, 0d);
            return stats;
        });
    }

    @Override
    public Observable<Boolean> getObservableDebugStateUI() {
        return Observable.never();
    }
}
