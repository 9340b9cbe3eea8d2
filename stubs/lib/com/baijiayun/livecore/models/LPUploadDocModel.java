package com.baijiayun.livecore.models;


/** Stand-in for the live SDK's uploaded picture (vendor SDK not served by a registry). */
public class LPUploadDocModel {
    public String url;
    public int width, height;
}
