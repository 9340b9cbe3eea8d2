package com.baijiayun.live.ui

import android.arch.lifecycle.Observer

internal object TechSupportObserver : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        // Null is ignored, so the shared static flag keeps its last value.
        t?.let { LiveRoomSingleActivity.shouldShowTechSupport = it }
    }
}
