package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's answerer end (vendor SDK not served by a registry). */
public class LPAnswerEndModel {
    /** Whether the students are shown the result. */
    public boolean isShow;
    /** Seconds the answering lasted. */
    public long duration;

    public LPAnswerEndModel(boolean isShow, long duration) {
        this.isShow = isShow;
        this.duration = duration;
    }
}
