package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's shared web page (vendor SDK not served by a registry). */
public class LPWebPageInfoModel {
    public String url;
    public boolean open;

    public boolean isOpenStatus() {
        return open;
    }
}
