package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's web-courseware message (vendor SDK not served by a registry). */
public class LPCoursewareBroadcastModel {
    /** The message the page sent, as JSON text. */
    public String value;
    /** Who sent it (set by the room). */
    public String userId;

    public LPCoursewareBroadcastModel(String value, String userId) {
        this.value = value;
        this.userId = userId;
    }
}
