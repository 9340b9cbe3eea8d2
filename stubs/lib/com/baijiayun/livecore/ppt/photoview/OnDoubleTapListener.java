package com.baijiayun.livecore.ppt.photoview;

import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

/** Stand-in for the live SDK's page double-tap callback (vendor SDK not served by a registry). */
public interface OnDoubleTapListener {
    void onDoubleTapConfirmed();

    /** A double tap on a drawn shape (a text, to edit it). */
    void onDoubleTapOnShape(Shape shape);
}
