package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.List;

/** Stand-in for the live SDK's published stream (vendor SDK not served by a registry). */
public class LPMediaModel implements IMediaModel {
    public LPUserModel user;
    public boolean audioOn;
    public boolean videoOn;
    /** Kept shown even when nothing is published (the teacher's tile). */
    public boolean keepAlive;
    public String mediaId;
    public LPConstants.MediaSourceType mediaSourceType = LPConstants.MediaSourceType.MainCamera;
    public List<LPMediaModel> extraStreams;

    @Override
    public LPUserModel getUser() {
        return user;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public String getMediaId() {
        return mediaId != null ? mediaId : user == null ? null : user.userId;
    }

    @Override
    public LPConstants.MediaSourceType getMediaSourceType() {
        return mediaSourceType;
    }

    @Override
    public List<LPMediaModel> getExtraStreams() {
        return extraStreams;
    }
}
