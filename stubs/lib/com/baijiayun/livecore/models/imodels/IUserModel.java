package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

/** Stand-in for the live SDK's member interface (vendor SDK not served by a registry). */
public interface IUserModel {
    String getUserId();

    String getNumber();

    String getName();

    String getAvatar();

    LPConstants.LPUserType getType();

    LPConstants.LPEndType getEndType();
}
