package com.baijiayun.livecore.models;


/** Stand-in for the live SDK's chat ban (vendor SDK not served by a registry). */
public class LPForbidUserModel {
    public String userId;
    /** Seconds the member may not chat; 0 or less lifts it. */
    public long duration;

    public LPForbidUserModel(String userId, long duration) {
        this.userId = userId;
        this.duration = duration;
    }
}
