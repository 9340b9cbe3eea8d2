package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

/** Stand-in for the shizhefei indicator views (not served by a registry): the mark under the selected tab. */
public interface ScrollBar {
    void draw(Canvas canvas, int left, int bottom, int width);
}
