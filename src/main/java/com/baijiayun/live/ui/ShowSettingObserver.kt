/*
 * Opens the settings dialog when a non-null Unit is observed: it creates the fragment and a
 * presenter for it, passes both to the activity's bindVP, and only then shows the fragment.
 */
package com.baijiayun.live.ui

import android.arch.lifecycle.Observer
import com.baijiayun.live.ui.base.RouterViewModel
import com.baijiayun.live.ui.setting.SettingDialogFragment
import com.baijiayun.live.ui.setting.SettingPresenter
import kotlin.Unit

internal class ShowSettingObserver(private val routerViewModel: RouterViewModel, private val activity: LiveRoomSingleActivity) : Observer<Unit> {
    override fun onChanged(u: Unit?) {
        u?.let {
            // Whether the room contains H5 slides is read from the current pptViewData and falls
            // back to false when no value is set yet.
            val settingFragment = SettingDialogFragment.newInstance(routerViewModel.pptViewData.value?.didRoomContainsH5PPT() ?: false)
            val settingPresenter = SettingPresenter(settingFragment)
            activity.bindVP(settingFragment, settingPresenter)
            activity.showDialogFragment(settingFragment)
        }
    }
}
