package com.baijiayun.livecore.models;


/** Stand-in for the live SDK's document window on the board (vendor SDK not served by a registry). */
public class LPDocViewElementModel {
    public String docId;
    public String name;
    /** Position and size as fractions of the room's drawing area, written as numbers. */
    public String x, y, width, height;
    /** 1: maximized in the drawing area; 1: full screen. */
    public int max, full;
}
