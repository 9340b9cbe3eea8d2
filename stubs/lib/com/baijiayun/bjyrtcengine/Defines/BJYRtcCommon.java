package com.baijiayun.bjyrtcengine.Defines;

/** Stand-in for the RTC engine's shared definitions (vendor SDK not served by a registry). */
public class BJYRtcCommon {
    /** Which of a sender's two video streams a receiver asks for. */
    public enum DualStreamType {
        VIDEO_STREAM_HIGH, VIDEO_STREAM_LOW
    }
}
