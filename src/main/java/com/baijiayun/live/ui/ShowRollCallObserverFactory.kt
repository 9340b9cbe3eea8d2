/*
 * Builds a new observer per call that unpacks a non-null pair into its Int and roll-call object
 * and passes both to the activity's showRollCallDlg; null values are ignored.
 */
package com.baijiayun.live.ui

import android.arch.lifecycle.Observer
import com.baijiayun.livecore.listener.OnPhoneRollCallListener
import kotlin.Pair

internal class ShowRollCallObserverFactory(private val activity: LiveRoomSingleActivity) : () -> Observer<Pair<Int, OnPhoneRollCallListener.RollCall>> {
    override fun invoke(): Observer<Pair<Int, OnPhoneRollCallListener.RollCall>> = object : Observer<Pair<Int, OnPhoneRollCallListener.RollCall>> {
        override fun onChanged(t: Pair<Int, OnPhoneRollCallListener.RollCall>?) {
            t?.let {
                activity.showRollCallDlg(it.first, it.second)
            }
        }

    }
}
