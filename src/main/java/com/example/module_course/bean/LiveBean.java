package com.example.module_course.bean;

import com.google.gson.annotations.SerializedName;

/**
 * What playing a lesson needs (Course/play): the chapter (type 1 live, 2 recorded; sub_type
 * "huifang" a replay) with its video id or room id and token, and, for a live room, the room and
 * the user entering it.
 */
public class LiveBean {
    private ChapterInfoBean chapter_info;
    @SerializedName("room_info")
    public RoomInfoBean roomInfoBean;

    public ChapterInfoBean getChapter_info() {
        return chapter_info;
    }

    public static class ChapterInfoBean {
        private int type;
        private String sub_type;
        private String token;
        private String video_id;
        private String room_id;

        public int getType() {
            return type;
        }

        public String getSub_type() {
            return sub_type;
        }

        public String getToken() {
            return token;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getRoom_id() {
            return room_id;
        }
    }

    /** A live room and who enters it; userRole is the room's role number. */
    public static class RoomInfoBean {
        @SerializedName("room_id")
        public String roomId;
        public String sign;
        @SerializedName("user_name")
        public String userName;
        @SerializedName("user_avatar")
        public String userAvatar;
        @SerializedName("user_number")
        public String userNumber;
        @SerializedName("user_role")
        public int userRole;
        @SerializedName("group_id")
        public int groupId;
    }
}
