package com.baijiayun.livecore.models;

import java.util.Map;

/** Stand-in for the live SDK's award totals (vendor SDK not served by a registry). */
public class LPGroupInfoAwardModel {
    /** Group id to the awards the group holds. */
    public Map<Integer, Integer> awards;
}
