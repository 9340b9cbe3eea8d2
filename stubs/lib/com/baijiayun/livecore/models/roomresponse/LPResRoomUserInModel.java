package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;

/** Stand-in for the live SDK's "a member came in / joined the active list" message. */
public class LPResRoomUserInModel {
    public LPUserModel user;

    public LPResRoomUserInModel(LPUserModel user) {
        this.user = user;
    }

    public LPUserModel getUser() {
        return user;
    }
}
