/*
 * Stateless MaterialDialog button callback that dismisses the dialog whichever button action was
 * pressed.
 */
package com.baijiayun.live.ui

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object ExitDialogDismissCallbackFirst : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
