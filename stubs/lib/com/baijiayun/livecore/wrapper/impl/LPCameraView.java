package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the live SDK's camera preview (vendor SDK not served by a registry): see LPVideoView. */
public class LPCameraView extends LPVideoView {
    public LPCameraView(Context context) {
        super(context);
    }

    public LPCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
