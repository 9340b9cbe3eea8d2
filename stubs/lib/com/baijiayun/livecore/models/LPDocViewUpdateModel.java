package com.baijiayun.livecore.models;

import java.util.List;
/** Stand-in for the live SDK's document-window update (vendor SDK not served by a registry). */
public class LPDocViewUpdateModel {
    public String docId;
    /** add, remove, stick, normal, max, full, reposition, rename */
    public String action;
    /** Who sent it (set by the room). */
    public String userId;
    /** Every window after the change. */
    public List<LPDocViewElementModel> all;
}
