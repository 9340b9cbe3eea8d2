/*
 * Builds a fresh observer on each call that passes every non-null answer model to the activity's
 * answerStart and ignores null values.
 */
package com.baijiayun.live.ui

import android.arch.lifecycle.Observer
import com.baijiayun.livecore.models.LPAnswerModel

internal class AnswerObserverFactory(private val activity: LiveRoomSingleActivity) : (() -> Observer<LPAnswerModel>) {
    override fun invoke(): Observer<LPAnswerModel> = object : Observer<LPAnswerModel> {
        override fun onChanged(t: LPAnswerModel?) {
            t?.let(activity::answerStart)
        }
    }
}
