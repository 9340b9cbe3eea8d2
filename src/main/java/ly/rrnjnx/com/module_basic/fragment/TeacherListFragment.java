/*
 * Runs a paged list for a teacher tab: a subclass supplies the row request (rows) and the adapter,
 * and this class owns the rows, the page number and the refresh, load-more and status views.
 * onCreateViewLazy builds the views and wires retry, pull-down and pull-up to load; subclasses
 * call load(1) themselves once the views exist, since load touches the adapter and refreshLayout.
 * The adapter is built over the same list object that load later fills, so clearing and adding
 * rows plus notifyDataSetChanged is how the screen updates.
 */
package ly.rrnjnx.com.module_basic.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.fragment.LazyFragment;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import rx.Observable;

/**
 * A list of the teacher's own rows (teacher_earning_fragment), 10 a page: pull down reloads, pull
 * up loads the next page; page 1 failing shows the error view, a later page a message.
 */
abstract class TeacherListFragment<D> extends LazyFragment {
    /**
     * Shared with the adapter; it is never replaced, only cleared and refilled.
     */
    private final List<D> list = new ArrayList<>();
    private BaseAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView multipleStatusView;
    /**
     * The last page that loaded; it changes only on success, so a failed load-more is retried with
     * the same page number.
     */
    private int page = 1;

    /** The list's adapter over the rows. */
    abstract BaseAdapter adapter(List<D> rows);

    /** The rows of one page. */
    abstract Observable<List<D>> rows(int page);

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.teacher_earning_fragment);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(v -> load(1));
        ListView listView = getViewById(R.id.p_lv);
        // The adapter gets this list itself, not a copy, so later changes show after
        // notifyDataSetChanged.
        adapter = adapter(list);
        listView.setAdapter(adapter);
        refreshLayout = getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, Utils.getContext());
        refreshLayout.setOnRefreshListener(layout -> load(1));
        // Asks for the page after the last one that loaded, e.g. page 2 once page 1 is in.
        refreshLayout.setOnLoadmoreListener(layout -> load(page + 1));
    }

    /**
     * wanted 1 replaces the rows, any other page appends; both stop the refresh and load-more
     * spinners on success and on failure.
     */
    void load(final int wanted) {
        rows(wanted).compose(RxSchedulers.<List<D>>switchThread())
                .subscribe(new BaseObserver<List<D>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(List<D> rows) {
                        page = wanted;
                        if (wanted == 1) list.clear();
                        list.addAll(rows);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // A short page is taken as the last: page 1 with 10 rows keeps pull-up on,
                        // page 2 with 4 rows turns it off, leaving 14 rows.
                        refreshLayout.setLoadmoreFinished(rows.size() < 10);
                        // Empty only if page 1 came back with no rows; an empty later page keeps
                        // the rows shown.
                        if (list.isEmpty()) multipleStatusView.showEmpty();
                        else multipleStatusView.showContent();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // A failed first page replaces the list with the error view, whose retry
                        // calls load(1); a later page only shows a message.
                        if (wanted == 1) multipleStatusView.showError();
                        else showMsg(e.getMessage());
                    }
                });
    }
}
