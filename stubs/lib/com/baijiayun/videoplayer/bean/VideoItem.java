package com.baijiayun.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in (VOD player SDK, not served): a video as the VOD server gives it: title, duration in
 * seconds and the CDN addresses of its stream.
 */
public class VideoItem {
    public String title;
    public int duration;
    @SerializedName("cdn_list")
    public List<CDNInfo> cdnList;
    /** In a refusal (code 5300), the server's message. */
    public String url;
}
