package com.baijiayun.livecore.models.roomresponse;

/** Stand-in for the live SDK's group description (vendor SDK not served by a registry). */
public class LPResRoomGroupInfoModel {
    /** A group's id, name and colour ("#rrggbb"). */
    public static class GroupItem {
        public int id;
        public String name;
        public String color;

        public GroupItem(int id, String name, String color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }
    }
}
