package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's class timer (vendor SDK not served by a registry). */
public class LPTimerModel {
    /** Seconds the timer runs. */
    public long duration;
    /** When it started (epoch milliseconds), so a late member counts from the same moment. */
    public long startTime;

    public LPTimerModel(long duration, long startTime) {
        this.duration = duration;
        this.startTime = startTime;
    }

    /** Seconds left at the given time (epoch milliseconds), never below 0. */
    public long getRemainSeconds(long now) {
        return Math.max(0, duration - (now - startTime) / 1000);
    }
}
