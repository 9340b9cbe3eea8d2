package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's message naming its sender (vendor SDK not served by a registry). */
public class LPDataUserModel {
    /** Who sent it. */
    public LPUserModel user;

    public LPDataUserModel(LPUserModel user) {
        this.user = user;
    }
}
