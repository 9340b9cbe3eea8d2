/*
 * Shared stateless MaterialDialog button callback whose only effect is dismissing the dialog, for
 * any pressed action.
 */
package com.baijiayun.live.ui

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object InitLiveRoomDismissCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
