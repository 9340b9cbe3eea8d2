package com.baijiayun.playback.context;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.viewmodel.GlobalVM;

/**
 * Stand-in (playback SDK, not served): what a playback room's view models share: the room
 * server whose broadcasts the signal replays, the global view model and the room's users.
 */
public interface LPSDKContext {
    void setRoomListener(OnLiveRoomListener listener);

    LPWSServer getRoomServer();

    GlobalVM getGlobalVM();

    IUserModel getCurrentUser();

    IUserModel getTeacherUser();

    void onDestroy();
}
