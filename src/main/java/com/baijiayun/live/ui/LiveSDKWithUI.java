package com.baijiayun.live.ui;

import com.baijiayun.livecore.context.LPConstants;

import java.io.Serializable;

/**
 * Entry of the live-room UI: who enters the room.
 */
public class LiveSDKWithUI {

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
