package ly.rrnjnx.com.module_task.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.mvp.contranct.PageView;

/**
 * One page of a list screen, as the app's list presenters answer it: on page 1 a problem replaces
 * the screen with a state view; on a later page the rows shown stay and a message says what
 * happened. A page of fewer than 10 rows is the last one.
 */
abstract class PageObserver<T, D> extends BaseObserver<Result<T>> {
    private final PageView view;
    private final int page;

    PageObserver(PageView view, int page) {
        super(Utils.getContext());
        this.view = view;
        this.page = page;
    }

    /** False (and the screen told) when there is no network. */
    static boolean online(PageView view, int page) {
        if (NetUtil.isConnected(Utils.getContext())) return true;
        if (page == 1) {
            view.NoNetWork();
        } else {
            view.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_no));
            view.isLoadData(false);
        }
        return false;
    }

    abstract List<D> rows(T data);

    abstract void show(List<D> rows);

    /** Page 1 has no rows. */
    void empty() {
        view.NoData();
    }

    @Override
    public void onSuccess(Result<T> result) {
        List<D> rows = result.getData() == null ? null : rows(result.getData());
        if (rows == null || rows.isEmpty()) {
            if (page == 1) {
                empty();
            } else {
                view.showErrorMsg("已是最后数据！");
            }
            view.isLoadData(true);
        } else {
            show(rows);
            view.isLoadData(rows.size() < 10);
        }
    }

    @Override
    public void onFail(ApiException e) {
        if (page == 1) {
            view.ErrorData();
        } else {
            view.showErrorMsg(e.getMessage());
        }
        view.isLoadData(false);
    }
}
