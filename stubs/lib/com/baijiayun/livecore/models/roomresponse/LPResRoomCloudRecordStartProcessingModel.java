package com.baijiayun.livecore.models.roomresponse;

/** Stand-in for the live SDK's "a new recording may start" answer (vendor SDK not served by a registry). */
public class LPResRoomCloudRecordStartProcessingModel {
    /** 0: the room is ready to record anew. */
    public int status;
}
