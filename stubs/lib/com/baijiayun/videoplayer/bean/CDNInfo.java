package com.baijiayun.videoplayer.bean;

/**
 * Stand-in (VOD player SDK, not served): one CDN address of a video stream.
 */
public class CDNInfo {
    public String url;
}
