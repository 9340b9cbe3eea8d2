package com.baijiayun.playback.bean.models;

/**
 * Stand-in (playback SDK, not served): a page's shape as the room sends it; the first commit's
 * Whiteboard interface only names the type.
 */
public class LPShapeModel {
}
