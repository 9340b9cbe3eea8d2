package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;


/** Stand-in for the live SDK's cloud recording state (vendor SDK not served by a registry). */
public class LPCloudRecordModel {
    /** The recording state: 0 stopped, 1 recording, 2 paused. */
    public static class LPRecordValueModel {
        public int status;
        /** The role of who changed it (set by the room). */
        public LPConstants.LPUserType operator;

        public LPRecordValueModel(boolean recording) {
            status = recording ? 1 : 0;
        }

        public LPRecordValueModel(int status) {
            this.status = status;
        }
    }
}
