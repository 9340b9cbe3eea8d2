package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

/** Stand-in for the live SDK's enter-room callback (vendor SDK not served by a registry). */
public interface LPLaunchListener {
    void onLaunchError(LPError error);

    void onLaunchSuccess(LiveRoom liveRoom);
}
