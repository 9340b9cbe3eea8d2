package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's local-timer message (vendor SDK not served by a registry). */
public class LPBJTimerModel {
    /** Seconds already run and seconds in all. */
    public long elapsedTime, duration;
    public boolean isFromWeb;
    /** What the teacher did: "start", "pause" or "stop"; null for a timer not yet set going. */
    public String action;

    public LPBJTimerModel(long elapsedTime, long duration, boolean isFromWeb) {
        this.elapsedTime = elapsedTime;
        this.duration = duration;
        this.isFromWeb = isFromWeb;
    }
}
