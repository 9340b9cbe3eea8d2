package com.baijiayun.playback.bean.models;

/**
 * Stand-in (playback SDK, not served): a key-value broadcast of the room.
 */
public class LPKVModel {
    public String key;
    public String value;
}
