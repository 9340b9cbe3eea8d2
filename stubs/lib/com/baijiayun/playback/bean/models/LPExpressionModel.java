package com.baijiayun.playback.bean.models;

/**
 * Stand-in (playback SDK, not served): a chat expression (its key in messages, name, picture).
 */
public class LPExpressionModel {
    public String key;
    public String name;
    public String url;
}
