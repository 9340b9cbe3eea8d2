package com.baijiayun.groupclassui.util;

/** A share target as the share sheet shows it: its kind, icon and name. */
public interface ShareGroupClassModel {
    int getShareType();

    int getShareIconRes();

    String getShareIconText();
}
