package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IUserModel;
/** Stand-in for the live SDK's chat ban of one member (vendor SDK not served by a registry). */
public class LPForbidChatModel {
    private final IUserModel forbidUser;
    private final long duration;

    public LPForbidChatModel(IUserModel forbidUser, long duration) {
        this.forbidUser = forbidUser;
        this.duration = duration;
    }

    public IUserModel getForbidUser() {
        return forbidUser;
    }

    public long getDuration() {
        return duration;
    }
}
