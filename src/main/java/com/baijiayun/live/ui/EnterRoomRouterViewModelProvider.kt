/*
 * Function object that returns a brand-new RouterViewModel on every invocation.
 */
package com.baijiayun.live.ui

import com.baijiayun.live.ui.base.RouterViewModel

internal object EnterRoomRouterViewModelProvider : (() -> RouterViewModel) {
    override fun invoke(): RouterViewModel = RouterViewModel()
}
