package com.baijiayun.playback.viewmodel;

/**
 * Stand-in (playback SDK, not served): the whiteboard shapes of a replay (the shape renderer is
 * not rebuilt: none are sent).
 */
public interface ShapeVM {
    interface LPShapeReceiverListener {
    }
}
