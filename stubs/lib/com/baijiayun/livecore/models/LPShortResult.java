package com.baijiayun.livecore.models;


/** Stand-in for the live SDK's short web answer (vendor SDK not served by a registry). */
public class LPShortResult {
    public int errNo;
    public String message;
}
