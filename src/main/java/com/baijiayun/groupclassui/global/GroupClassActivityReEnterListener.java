/*
 * Connects the re-login dialog's two choices to the activity: re-enter the room and dismiss the
 * dialog, or cancel the dialog and finish the activity.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.groupclassui.dialog.ReLoginDialog;

class GroupClassActivityReEnterListener implements ReLoginDialog.OnReEnterRoomListener {

    final GroupClassActivity activity;

    GroupClassActivityReEnterListener(GroupClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reEnter(boolean isForce) {
        // The first flag is always true here; isForce comes from the dialog.
        activity.reEnterRoom(true,isForce);
        activity.reLoginDialog.dismiss();
    }

    @Override
    public void back() {
        activity.reLoginDialog.cancel();
        activity.finish();
    }
}
