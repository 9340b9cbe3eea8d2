package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

/**
 * One page of a list screen, answered as FenYuanListPresenter answers its pages: on page 1 a
 * problem shows the screen's no-network, empty or error state; on a later page a message, and the
 * rows shown stay. Pages hold 10 rows: a shorter page is the last (isLoadData(true)).
 */
final class PageObserver<T, D> extends BaseObserver<T> {
    private final MvpView view;
    private final int page;
    private final Action1<Boolean> isLoadData;
    private final Func1<T, List<D>> rows;
    private final Action2<T, List<D>> show;

    private PageObserver(MvpView view, int page, Action1<Boolean> isLoadData, Func1<T, List<D>> rows, Action2<T, List<D>> show) {
        super(Utils.getContext());
        this.view = view;
        this.page = page;
        this.isLoadData = isLoadData;
        this.rows = rows;
        this.show = show;
    }

    /** Asks for the page (without network the screen is told so instead); show gets the answer and its rows. */
    static <T, D> Subscription load(MvpView view, int page, Action1<Boolean> isLoadData, Observable<T> request,
                                    Func1<T, List<D>> rows, Action2<T, List<D>> show) {
        if (NetUtil.isConnected(Utils.getContext())) {
            return request.subscribe(new PageObserver<>(view, page, isLoadData, rows, show));
        }
        if (page == 1) {
            view.NoNetWork();
        } else {
            view.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_no));
            isLoadData.call(false);
        }
        return Subscriptions.unsubscribed();
    }

    @Override
    public void onSuccess(T answer) {
        List<D> list = rows.call(answer);
        if (list == null || list.isEmpty()) {
            if (page == 1) {
                view.NoData();
            } else {
                view.showErrorMsg("已是最后数据！");
                isLoadData.call(true);
            }
            return;
        }
        show.call(answer, list);
        isLoadData.call(list.size() < 10);
    }

    @Override
    public void onFail(ApiException e) {
        if (page == 1) {
            view.ErrorData();
        } else {
            view.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_error));
            isLoadData.call(false);
        }
    }
}
