package com.baijiayun.livecore.models;

import java.util.List;

/** Stand-in for the live SDK's small-blackboard state (vendor SDK not served by a registry). */
public class LPSnippetPullResModel {
    public String id;
    public boolean isActive;
    public long duration;
    /** When writing started, in seconds. */
    public long timeStart;
    public List<LPUserModel> userSubmittedList;
    public List<LPUserModel> userParticipatedList;
    public boolean isTeacherInPublishStatus;
}
