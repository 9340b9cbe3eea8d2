package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's responder start (vendor SDK not served by a registry). */
public class LPAnswerRacerStartModel {
    /** Seconds of countdown before the rob button shows. */
    public int prepareTime;
}
