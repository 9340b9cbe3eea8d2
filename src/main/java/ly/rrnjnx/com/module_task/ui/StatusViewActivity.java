package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;

import com.classic.common.MultipleStatusView;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.base.MvpView;

import ly.rrnjnx.com.module_task.R;

/**
 * A screen whose content stands in a MultipleStatusView (multiplestatusview): loading, no
 * network, no data and failure show there, and its retry loads again; messages are toasts, changes
 * wait behind the loading dialog. Once the views are set up the first load starts.
 */
public abstract class StatusViewActivity<P extends BasePreaenter> extends MvpActivity<P> implements MvpView {
    protected MultipleStatusView multiplestatusview;

    /** Asks for the screen's data. */
    protected abstract void load();

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        multiplestatusview = getViewById(R.id.multiplestatusview);
        multiplestatusview.setOnRetryClickListener(v -> {
            ShowLoadView();
            load();
        });
        ShowLoadView();
        load();
    }

    @Override
    public void ShowLoadView() {
        multiplestatusview.showLoading();
    }

    @Override
    public void NoNetWork() {
        multiplestatusview.showNoNetwork();
    }

    @Override
    public void NoData() {
        multiplestatusview.showEmpty();
    }

    @Override
    public void ErrorData() {
        multiplestatusview.showError();
    }

    @Override
    public void showErrorMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoadView(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadView() {
        hidLoadDiaLog();
    }
}
