package com.baijiayun.live.ui.setting

import com.baijiayun.live.ui.base.RouterViewModel

/** The setting dialog's presenter: the room's PPT animation, through the screen's router. */
class SettingPresenter(private val view: SettingDialogFragment) {
    lateinit var routerViewModel: RouterViewModel

    fun isAnimPPTEnable() = routerViewModel.isAnimPPTEnable

    fun switchAnimPPT(enable: Boolean) {
        routerViewModel.isAnimPPTEnable = enable
        routerViewModel.pptViewData.value?.setAnimPPTEnable(enable)
    }
}
