package com.wb.baselib.base;

/** A list screen's states besides its content: no network, no data, an error, loading. */
public interface MvpView extends BaseView {
    void NoNetWork();

    void NoData();

    void ErrorData();

    void ShowLoadView();
}
