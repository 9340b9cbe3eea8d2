package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IUserModel;

/** Stand-in for the live SDK's member (vendor SDK not served by a registry); equal by user id. */
public class LPUserModel implements IUserModel {
    public String userId;
    public String number;
    public String name;
    public String avatar;
    public LPConstants.LPUserType type = LPConstants.LPUserType.Student;
    public LPConstants.LPEndType endType = LPConstants.LPEndType.Android;
    public int groupId;
    /** The picture shown in the member's video tile while the camera is off. */
    public String cameraCover;
    /** The member may not chat. */
    public boolean isForbidChat;

    public LPUserModel() {
    }

    public LPUserModel(String userId, String number, String name, String avatar, LPConstants.LPUserType type) {
        this.userId = userId;
        this.number = number;
        this.name = name;
        this.avatar = avatar;
        this.type = type;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public LPConstants.LPEndType getEndType() {
        return endType;
    }

    /** The member itself (as a member list entry). */
    public LPUserModel getUser() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IUserModel && userId != null && userId.equals(((IUserModel) o).getUserId());
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
