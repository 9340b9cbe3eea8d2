/*
 * Builds an observer that routes live-room errors by code: two codes open dedicated dialogs, and
 * any other error, including null, removes the loading screen and shows the error dialog.
 */
package com.baijiayun.live.ui

import android.arch.lifecycle.Observer
import com.baijiayun.live.ui.error.ErrorPadFragment
import com.baijiayun.livecore.context.LPError

internal class ShowErrorObserverFactory(private val activity: LiveRoomSingleActivity) : (() -> Observer<LPError>) {
    override fun invoke(): Observer<LPError> = object : Observer<LPError> {
        override fun onChanged(error: LPError?) {
            when (error?.code) {
                -21L -> activity.showKickOutDlg(error)
                -40L -> activity.showAuditionEndDlg(error)
                else -> {
                    if (activity.loadingFragment.isAdded) {
                        activity.removeFragment(activity.loadingFragment)
                    }
                    // The dialog appears only if errorFragment is not attached and no
                    // ErrorPadFragment occupies the full container, so repeated errors do not
                    // stack error screens.
                    if (!activity.errorFragment.isAdded && activity.findFragment(activity.fullContainer.id) !is ErrorPadFragment) {
                        activity.showErrorDlg(error)
                    }
                }
            }
        }

    }

}
