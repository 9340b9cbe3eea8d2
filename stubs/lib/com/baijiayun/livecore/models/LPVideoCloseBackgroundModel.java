package com.baijiayun.livecore.models;


/** Stand-in for the live SDK's camera-off picture of a member (vendor SDK not served by a registry). */
public class LPVideoCloseBackgroundModel {
    public String userId;
    public String cameraCover;
}
