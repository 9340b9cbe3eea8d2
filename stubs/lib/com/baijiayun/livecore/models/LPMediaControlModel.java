package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IMediaControlModel;
/** Stand-in for the live SDK's speak or media control (vendor SDK not served by a registry). */
public class LPMediaControlModel implements IMediaControlModel {
    public LPUserModel user;
    public String senderUserId;
    public boolean applyAgreed;
    public boolean audioOn;
    public boolean videoOn;

    @Override
    public LPUserModel getUser() {
        return user;
    }

    @Override
    public String getSenderUserId() {
        return senderUserId;
    }

    @Override
    public boolean isApplyAgreed() {
        return applyAgreed;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }
}
