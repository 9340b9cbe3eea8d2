package com.baijiayun.livecore.ppt.photoview;

import android.view.View;

/** Stand-in for the live SDK's page tap callback (vendor SDK not served by a registry). */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
