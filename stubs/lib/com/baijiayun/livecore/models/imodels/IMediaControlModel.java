package com.baijiayun.livecore.models.imodels;

/**
 * Stand-in for the live SDK's speak/media control message (vendor SDK not served by a registry):
 * who it is about, who sent it, and the media or apply decision it carries.
 */
public interface IMediaControlModel {
    IUserModel getUser();

    String getSenderUserId();

    boolean isApplyAgreed();

    boolean isAudioOn();

    boolean isVideoOn();
}
