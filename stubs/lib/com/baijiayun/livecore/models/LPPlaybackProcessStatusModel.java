package com.baijiayun.livecore.models;


/** Stand-in for the live SDK's replay-processing state (vendor SDK not served by a registry). */
public class LPPlaybackProcessStatusModel {
    /** 0: nothing recorded yet, 1: a recording of this lesson exists, 2: its replay exists. */
    public int status;
    /** The room is a long-term class (lessons on several days). */
    public boolean longTermClass;

    public boolean isLongTermClass() {
        return longTermClass;
    }
}
