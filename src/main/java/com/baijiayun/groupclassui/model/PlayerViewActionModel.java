package com.baijiayun.groupclassui.model;

import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;

/** A seat's video going onto the board: the room's position update, the tile, and its member. */
public class PlayerViewActionModel {
    private final LPPlayerViewUpdateModel lpPlayerViewUpdateModel;
    private final VideoWindow videoContainerWindow;
    /** The member's number. */
    public String userNum;

    public PlayerViewActionModel(LPPlayerViewUpdateModel lpPlayerViewUpdateModel, VideoWindow videoWindow, String userNum) {
        this.lpPlayerViewUpdateModel = lpPlayerViewUpdateModel;
        this.videoContainerWindow = videoWindow;
        this.userNum = userNum;
    }

    public LPPlayerViewUpdateModel getLpPlayerViewUpdateModel() {
        return lpPlayerViewUpdateModel;
    }

    public VideoWindow getVideoContainerWindow() {
        return videoContainerWindow;
    }
}
