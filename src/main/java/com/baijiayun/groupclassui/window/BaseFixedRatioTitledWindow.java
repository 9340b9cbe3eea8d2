package com.baijiayun.groupclassui.window;

import android.content.Context;

/** A titled window that keeps a 16:9 shape: a resize takes its width and fits the height to it. */
public abstract class BaseFixedRatioTitledWindow extends BaseTitledWindow {
    public static final float RATIO = 16f / 9f;

    public BaseFixedRatioTitledWindow(Context context) {
        super(context);
    }

    @Override
    public void scaleTo(int width, int height) {
        super.scaleTo(width, Math.round(width / RATIO));
    }
}
