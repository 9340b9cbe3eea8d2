package com.baijiayun.groupclassui.user;

import android.content.Context;

import com.baijiayun.livecore.models.imodels.IUserModel;

/** What a row of the member lists may ask for: seat changes, chat bans, sending a member out. */
public interface IUserContract {
    Context getContext();

    void upOrDownSeatContainer(IUserModel user, boolean isUp);

    void forbidChat(IUserModel user);

    void unForbidChat(IUserModel user);

    void kickUserOut(String userId, String userName);
}
