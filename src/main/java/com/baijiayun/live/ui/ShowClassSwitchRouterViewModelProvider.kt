/*
 * Function object producing a separate new RouterViewModel each time it is invoked.
 */
package com.baijiayun.live.ui

import com.baijiayun.live.ui.base.RouterViewModel

internal object ShowClassSwitchRouterViewModelProvider : (() -> RouterViewModel) {
    override fun invoke(): RouterViewModel = RouterViewModel()
}
