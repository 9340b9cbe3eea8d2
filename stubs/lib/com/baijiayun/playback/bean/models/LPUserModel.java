package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.PBConstants;
import com.google.gson.annotations.SerializedName;

/**
 * Stand-in (playback SDK, not served): a user of the room, as the signal names them.
 */
public class LPUserModel implements IUserModel {
    @SerializedName("id")
    public String userId;
    public String name;
    /** 0 student, 1 teacher, 2 assistant. */
    public int type;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public PBConstants.LPUserType getType() {
        return PBConstants.LPUserType.from(type);
    }
}
