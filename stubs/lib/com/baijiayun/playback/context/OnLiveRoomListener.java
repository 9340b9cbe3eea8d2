package com.baijiayun.playback.context;

/**
 * Stand-in (playback SDK, not served): the room a context belongs to, as its listener.
 */
public interface OnLiveRoomListener {
}
