package com.baijiayun.playback.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in (playback SDK, not served): the VOD server's answer to the replay's room info.
 */
public class Data {
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public PBRoomData roomData;
}
