package com.baijiayun.groupclassui.window.bottommenu;

import com.baijiayun.livecore.models.LPCloudRecordModel;

/** The cloud recording's state as the menu shows it. */
public enum CloudRecordStatus {
    Stopped, Recording, Paused;

    /** The room's status number: 1 recording, 2 paused, anything else stopped. */
    public static CloudRecordStatus getCloudRecordStatus(LPCloudRecordModel.LPRecordValueModel model) {
        if (model == null) return Stopped;
        switch (model.status) {
            case 1:
                return Recording;
            case 2:
                return Paused;
            default:
                return Stopped;
        }
    }
}
