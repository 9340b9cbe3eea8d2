/*
 * Function object returning a new ErrorPadFragment, built with its no-argument constructor, per
 * call.
 */
package com.baijiayun.live.ui

import com.baijiayun.live.ui.error.ErrorPadFragment

internal object ErrorPadFragmentProvider : (() -> ErrorPadFragment) {
    override fun invoke(): ErrorPadFragment = ErrorPadFragment()
}
