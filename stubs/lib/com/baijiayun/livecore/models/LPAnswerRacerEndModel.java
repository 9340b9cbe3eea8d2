package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's responder result (vendor SDK not served by a registry). */
public class LPAnswerRacerEndModel {
    /** The teacher took the responder back. */
    public boolean isRevoke;
    /** Who robbed first, or null. */
    public LPUserModel winner;
}
