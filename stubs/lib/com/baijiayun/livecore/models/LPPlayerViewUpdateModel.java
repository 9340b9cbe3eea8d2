package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

import java.util.List;
/** Stand-in for the live SDK's video-window update (vendor SDK not served by a registry). */
public class LPPlayerViewUpdateModel {
    public LPConstants.LPPlayerAction action;
    /** The member whose video moved (their user id). */
    public String id;
    public String mediaId;
    /** Who sent it (set by the room). */
    public String from;
    /** Every video window on the board after the change. */
    public List<PlayerPosition> all;

    /** A video window on the board: fractions of the board, as numbers. */
    public static class PlayerPosition {
        public String id;
        public String mediaId;
        public String x, y, width, height;
        public int max, full;
    }
}
