package com.wb.baselib.base;

/** What every MVP screen shows: an error message and a loading dialog. */
public interface BaseView {
    void showErrorMsg(String msg);

    void showLoadView(String msg);

    void closeLoadView();
}
