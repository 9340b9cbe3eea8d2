package ly.rrnjnx.com.module_task.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseView;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.Utils;

/** A change asked of the server behind the loading dialog: done() when it is made, else its message is shown. */
abstract class ActionObserver extends BaseObserver<Result<Object>> {
    private final BaseView view;

    ActionObserver(BaseView view, String loading) {
        super(Utils.getContext());
        this.view = view;
        view.showLoadView(loading);
    }

    abstract void done();

    @Override
    public void onSuccess(Result<Object> result) {
        view.closeLoadView();
        done();
    }

    @Override
    public void onFail(ApiException e) {
        view.closeLoadView();
        view.showErrorMsg(e.getMessage());
    }
}
