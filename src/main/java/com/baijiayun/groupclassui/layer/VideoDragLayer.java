package com.baijiayun.groupclassui.layer;

import android.content.Context;

/** The layer a seat's video tile is carried on while it is dragged. */
public class VideoDragLayer extends BaseLayer {
    public VideoDragLayer(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        removeAllViews();
        super.onDestroy();
    }
}
