/*
 * Function object that creates a LoadingPadFragment through its newInstance factory on every call.
 */
package com.baijiayun.live.ui

import com.baijiayun.live.ui.loading.LoadingPadFragment

internal object LoadingPadFragmentProvider : (() -> LoadingPadFragment) {
    override fun invoke(): LoadingPadFragment = LoadingPadFragment.newInstance()
}
