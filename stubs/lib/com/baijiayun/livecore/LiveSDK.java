package com.baijiayun.livecore;

import android.content.Context;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPUserModel;

/**
 * Stand-in for the live SDK's entry (a vendor SDK not served by a registry): the domain prefix
 * the app sets at start, and entering a room with a join code or a live lesson's room id.
 */
public class LiveSDK {
    public static String customEnvironmentPrefix;

    /**
     * Enters the room the join code belongs to, as the member named. The room is returned at
     * once; the listener hears, on the main thread, whether the room let the member in.
     */
    public static LiveRoom enterRoom(Context context, String code, String name, String avatar, LPLaunchListener listener) {
        return new LiveRoom(context, code, name, avatar, listener);
    }

    /**
     * Enters a live lesson's room by its id, as the member named (number, name, avatar, role); a
     * room nobody opened answers the listener with an error. The platform's sign is carried, not
     * checked (its signing is not rebuilt).
     */
    public static LiveRoom enterRoom(Context context, long roomId, String sign, LPUserModel user, LPLaunchListener listener) {
        return new LiveRoom(context, roomId, user, listener);
    }
}
