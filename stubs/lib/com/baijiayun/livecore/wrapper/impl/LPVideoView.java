package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the live SDK's video surface (vendor SDK not served by a registry): a plain dark
 * panel, since the stand-in devices carry no picture. It keeps the stream it shows and its
 * stacking flag.
 */
public class LPVideoView extends View {
    private boolean mediaOverlay;
    private String mediaId;

    public LPVideoView(Context context) {
        this(context, null);
    }

    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x2b, 0x2f, 0x38));
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mediaOverlay = isMediaOverlay;
    }

    public boolean isMediaOverlay() {
        return mediaOverlay;
    }

    /** The stream now drawn here (set by the player or recorder), or null. */
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
