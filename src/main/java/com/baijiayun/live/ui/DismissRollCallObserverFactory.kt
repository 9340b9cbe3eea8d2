/*
 * Builds a new observer per call that tells the activity to dismiss its roll-call dialog whenever
 * a non-null Unit is emitted.
 */
package com.baijiayun.live.ui

import android.arch.lifecycle.Observer
import kotlin.Unit

internal class DismissRollCallObserverFactory(private val activity: LiveRoomSingleActivity) : () -> Observer<Unit> {
    override fun invoke(): Observer<Unit> = object : Observer<Unit> {
        override fun onChanged(t: Unit?) {
            t?.let { activity.dismissRollCallDlg() }
        }
    }
}
