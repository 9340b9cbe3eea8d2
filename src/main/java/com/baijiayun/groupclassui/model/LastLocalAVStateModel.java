package com.baijiayun.groupclassui.model;

/** The local microphone and camera as last published, to restore them after a re-enter. */
public class LastLocalAVStateModel {
    public final boolean isAudioOn;
    public final boolean isVideoOn;

    public LastLocalAVStateModel(boolean isAudioOn, boolean isVideoOn) {
        this.isAudioOn = isAudioOn;
        this.isVideoOn = isVideoOn;
    }
}
