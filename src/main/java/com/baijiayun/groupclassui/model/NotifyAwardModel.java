package com.baijiayun.groupclassui.model;

import com.baijiayun.livecore.models.imodels.IUserModel;

/**
 * An award to show: to whom, their count of awards now, and (filled by the room's container) the
 * centre of their video tile on screen, where the award flies to.
 */
public class NotifyAwardModel {
    public IUserModel userModel;
    public int awardCount;
    public int[] endPointLocation;

    public NotifyAwardModel(IUserModel userModel, int awardCount) {
        this.userModel = userModel;
        this.awardCount = awardCount;
    }
}
