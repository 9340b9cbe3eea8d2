/*
 * Function object that returns a new, no-argument ErrorFragmentModel on each invocation.
 */
package com.baijiayun.live.ui

import com.baijiayun.live.ui.error.ErrorFragmentModel

internal object ShowErrorDlgErrorModelProvider : (() -> ErrorFragmentModel) {
    override fun invoke(): ErrorFragmentModel = ErrorFragmentModel()
}
