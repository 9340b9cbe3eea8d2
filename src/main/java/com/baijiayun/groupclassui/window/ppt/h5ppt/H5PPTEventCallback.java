package com.baijiayun.groupclassui.window.ppt.h5ppt;

/** What a web courseware's page reports to its window. */
public interface H5PPTEventCallback {
    void onPageLoadFinish();

    void onPageLoadError(int errorCode, String description);

    /** A message the page sends to the same page on the other members' screens. */
    void send(String msg);
}
