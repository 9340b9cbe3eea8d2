package com.baijiayun.groupclassui.global;

/**
 * Codes of the router's non-replaying subjects: one-off commands (a Boolean: on or off).
 */
public enum EventCode {
    AttachVideo, AttachAudio
}
