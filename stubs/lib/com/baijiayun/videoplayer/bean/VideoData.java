package com.baijiayun.videoplayer.bean;

/**
 * Stand-in (VOD player SDK, not served): the VOD server's answer to getPlayUrl.
 */
public class VideoData {
    public int code;
    public String msg;
    public VideoItem data;
}
