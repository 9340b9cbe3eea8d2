package com.baijiayun.groupclassui.model;

import com.baijiayun.groupclassui.window.video.VideoWindow;

/**
 * A request about a video tile's menu: open it for the tile at a screen point, or (made empty)
 * close the menu that is open.
 */
public class VideoMenuControlModel {
    private VideoWindow videoWindow;
    public int currX, currY;
    private boolean show;

    public VideoMenuControlModel() {
    }

    public VideoMenuControlModel(VideoWindow videoWindow, int currX, int currY, boolean show) {
        this.videoWindow = videoWindow;
        this.currX = currX;
        this.currY = currY;
        this.show = show;
    }

    public VideoWindow getVideoWindow() {
        return videoWindow;
    }

    public int getCurrX() {
        return currX;
    }

    public int getCurrY() {
        return currY;
    }

    /** True to open the menu; an empty request closes it. */
    public boolean isShow() {
        return show && videoWindow != null;
    }
}
