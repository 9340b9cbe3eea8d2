/*
 * Builds a new observer per call that forwards each non-null string to the activity's showMessage
 * and skips null values.
 */
package com.baijiayun.live.ui

import android.arch.lifecycle.Observer

internal class ToastObserverFactory(private val activity: LiveRoomSingleActivity) : (() -> Observer<String>) {
    override fun invoke(): Observer<String> = object : Observer<String> {
        override fun onChanged(t: String?) {
            t?.let {
                activity.showMessage(t)
            }
        }
    }
}
