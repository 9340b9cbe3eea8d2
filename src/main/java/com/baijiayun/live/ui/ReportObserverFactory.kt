/*
 * Builds an observer that, on every change including a null value, asks the live room's toolbox to
 * send an attention report.
 */
package com.baijiayun.live.ui

import android.arch.lifecycle.Observer
import com.baijiayun.livecore.models.LPUserModel
import com.baijiayun.livecore.utils.CommonUtils
import kotlin.Unit

internal class ReportObserverFactory(private val activity: LiveRoomSingleActivity) : () -> Observer<Unit> {
    override fun invoke(): Observer<Unit> = object : Observer<Unit> {
        override fun onChanged(t: Unit?) {
            // Whether the app is in the foreground is sampled when the report is sent, and the
            // cast requires currentUser to be an LPUserModel or as throws ClassCastException.
            activity.routerViewModel.liveRoom.toolBoxVM.requestAttentionReport(CommonUtils.isAppForeground(activity), activity.routerViewModel.liveRoom.currentUser as LPUserModel)
        }
    }
}
