package com.baijiayun.groupclassui.model;

/** Closing a small blackboard window (by its layer id), and whether the room is told. */
public class SbbCloseWindowEvent {
    public final String layer;
    public final boolean shouldSendBroadcast;

    public SbbCloseWindowEvent(String layer, boolean shouldSendBroadcast) {
        this.layer = layer;
        this.shouldSendBroadcast = shouldSendBroadcast;
    }
}
