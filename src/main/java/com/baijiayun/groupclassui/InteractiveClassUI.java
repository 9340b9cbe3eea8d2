package com.baijiayun.groupclassui;

import android.content.Context;

import com.baijiayun.groupclassui.expression.ShareResult;
import com.baijiayun.groupclassui.util.ShareGroupClassModel;

import java.util.ArrayList;

/** The group-class UI's hooks for its host app. */
public class InteractiveClassUI {

    /** The host's sharing: where a report may be shared to, and the share itself. */
    public interface OnShareListener {
        ArrayList<? extends ShareGroupClassModel> getShareList();

        void onShareClicked(Context context, ShareResult shareResult);
    }
}
