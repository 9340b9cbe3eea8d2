package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

import java.util.List;

/** Stand-in for the live SDK's published-stream interface (vendor SDK not served by a registry). */
public interface IMediaModel {
    IUserModel getUser();

    boolean isAudioOn();

    boolean isVideoOn();

    /** The stream's id: the member's user id for the main camera, with a suffix for others. */
    String getMediaId();

    LPConstants.MediaSourceType getMediaSourceType();

    /** Other streams the same member publishes (screen share, a second camera...), or null. */
    List<? extends IMediaModel> getExtraStreams();
}
