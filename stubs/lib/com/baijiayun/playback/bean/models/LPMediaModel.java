package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

/**
 * Stand-in (playback SDK, not served): a user's media state (camera on or off) in the room.
 */
public class LPMediaModel {
    public LPUserModel user;
    @SerializedName("video_on")
    public boolean videoOn;

    public IUserModel getUser() {
        return user;
    }
}
