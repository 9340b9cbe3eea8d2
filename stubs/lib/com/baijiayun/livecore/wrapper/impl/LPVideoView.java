package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the live SDK's video surface (vendor SDK not served by a registry): a plain dark
 * panel, since the stand-in devices carry no picture (so it has no stacking either).
 */
public class LPVideoView extends View {
    public LPVideoView(Context context) {
        this(context, null);
    }

    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x2b, 0x2f, 0x38));
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }
}
