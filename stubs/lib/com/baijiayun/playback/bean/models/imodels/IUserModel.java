package com.baijiayun.playback.bean.models.imodels;

import com.baijiayun.playback.context.PBConstants;

/**
 * Stand-in (playback SDK, not served): a user of the room.
 */
public interface IUserModel {
    String getUserId();

    PBConstants.LPUserType getType();
}
