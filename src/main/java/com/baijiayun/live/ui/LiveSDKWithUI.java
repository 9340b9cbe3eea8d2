package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPUserModel;

import java.io.Serializable;

/**
 * Entry of the live-room UI: who enters the room.
 */
public class LiveSDKWithUI {

    /** Enters the live room of this id as the user the room screen was given. */
    public static LiveRoom enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user, LPLaunchListener listener) {
        LPUserModel member = new LPUserModel(null, user.getNumber(), user.getUserName(), user.getAvatar(), user.getType());
        member.groupId = user.getGroupId();
        return LiveSDK.enterRoom(context, roomId, sign, member, listener);
    }

    /** The user entering a live room, handed to the room screen as an extra. */
    public static class LiveRoomUserModel implements Serializable {
        private final String userName;
        private final String avatar;
        private final String number;
        private final LPConstants.LPUserType type;
        private final int groupId;

        public LiveRoomUserModel(String userName, String avatar, String number, LPConstants.LPUserType type, int groupId) {
            this.userName = userName;
            this.avatar = avatar;
            this.number = number;
            this.type = type;
            this.groupId = groupId;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNumber() {
            return number;
        }

        public LPConstants.LPUserType getType() {
            return type;
        }

        public int getGroupId() {
            return groupId;
        }
    }
}
