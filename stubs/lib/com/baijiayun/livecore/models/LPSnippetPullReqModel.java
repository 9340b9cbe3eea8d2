package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's small-blackboard pull request (vendor SDK not served by a registry). */
public class LPSnippetPullReqModel {
    public String id;
    public int count;
    public String cursor;
    /** The numbers of the students the teacher pulls for. */
    public String[] activedUser;

    public LPSnippetPullReqModel(String id) {
        this.id = id;
    }
}
