package com.baijiayun.playback.ppt.animppt;

/**
 * A page (index in the doc list) and animation step of the PPT, with the page's size in dp.
 */
public class LPAnimChangeModel {
    public int page;
    public int step;
    public int width;
    public int height;
    /** A step change on the same page, not a page change. */
    public boolean isStepChange;
}
