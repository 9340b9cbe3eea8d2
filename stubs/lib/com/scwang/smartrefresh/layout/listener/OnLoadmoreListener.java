package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.0: called when the user pulls up at the end of the content. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
