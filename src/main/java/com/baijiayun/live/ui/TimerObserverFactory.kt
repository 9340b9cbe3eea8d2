/*
 * Builds an observer that drives the activity's timer from a Boolean and a timer model, either
 * closing the timer or showing one of two timer views.
 */
package com.baijiayun.live.ui

import android.arch.lifecycle.Observer
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.models.LPBJTimerModel
import kotlin.Pair

internal class TimerObserverFactory(private val activity: LiveRoomSingleActivity) : () -> Observer<Pair<Boolean, LPBJTimerModel>> {
    override fun invoke(): Observer<Pair<Boolean, LPBJTimerModel>> = object : Observer<Pair<Boolean, LPBJTimerModel>> {
        override fun onChanged(t: Pair<Boolean, LPBJTimerModel>?) {
            t?.let {
                // A false flag or a "stop" action closes the timer no matter what else the model
                // holds.
                if (!it.first || it.second.action == "stop") {
                    activity.closeTimer()
                } else {
                    // Only a teacher whose model has a null action gets showTimer; a teacher with
                    // any other non-stop action, or any non-teacher, gets showTimerShowy.
                    if (activity.routerListener.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher && it.second.action == null) {
                        activity.showTimer(it.second)
                    } else {
                        activity.showTimerShowy(it.second)
                    }
                }
            }
        }
    }
}
