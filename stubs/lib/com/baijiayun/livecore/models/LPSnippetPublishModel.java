package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's small-blackboard publish (vendor SDK not served by a registry). */
public class LPSnippetPublishModel {
    /** 1 opens the boards for the students, 0 ends them. */
    public int operate;
    /** Seconds the students may write. */
    public long duration;
}
