package ly.rrnjnx.com.module_task.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import java.util.List;

/** A whole list for a screen: its rows, or the state view for no rows, a failure or no network. */
public abstract class ListObserver<T, D> extends BaseObserver<Result<T>> {
    private final MvpView view;

    protected ListObserver(MvpView view) {
        super(Utils.getContext());
        this.view = view;
    }

    /** False (and the screen told) when there is no network. */
    public static boolean online(MvpView view) {
        if (NetUtil.isConnected(Utils.getContext())) return true;
        view.NoNetWork();
        return false;
    }

    protected abstract List<D> rows(T data);

    protected abstract void show(List<D> rows);

    @Override
    public void onSuccess(Result<T> result) {
        List<D> rows = result.getData() == null ? null : rows(result.getData());
        if (rows == null || rows.isEmpty()) {
            view.NoData();
        } else {
            show(rows);
        }
    }

    @Override
    public void onFail(ApiException e) {
        view.ErrorData();
    }
}
