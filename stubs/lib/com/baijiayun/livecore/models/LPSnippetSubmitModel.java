package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's small-blackboard submission (vendor SDK not served by a registry). */
public class LPSnippetSubmitModel {
    public String id;
    public LPUserModel from;
    public boolean isActive;
}
