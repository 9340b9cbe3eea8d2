package com.baijiayun.livecore.models;

import java.util.List;
import java.util.Map;
/** Stand-in for the live SDK's grouping request (vendor SDK not served by a registry). */
public class LPDivideGroupModel {
    /** Group id to the numbers of its members; empty dissolves every group. */
    public Map<Integer, List<String>> groups;
}
