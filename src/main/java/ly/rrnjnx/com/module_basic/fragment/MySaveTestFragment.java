/*
 * Shows the user's saved tests in a paged list with pull-to-refresh and load-more, fetching one
 * page at a time from the basics API. The page field and the row list are shared by the retry,
 * refresh, load-more and cancel paths. Retry, refresh and a successful cancel set the page back to
 * 1 and clear the rows before calling getMySaveTestList, while load-more increments the page and
 * keeps the rows. Each successful reply appends rows, builds a new adapter and decides through
 * stopRefresh whether load-more stays on.
 */
package ly.rrnjnx.com.module_basic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.fragment.LazyFragment;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.MySaveTestAdapter;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.SaveTestBean;

/**
 * 功能：我收藏的测试
 */
public class MySaveTestFragment extends LazyFragment {
    private ListView listView;
    /**
     * Rows gathered across all loaded pages; each new adapter is built over this same list, so
     * clearing it is how a reload starts from nothing.
     */
    private List<SaveTestBean.CollectInfoBean> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1; load-more increments it before requesting and every
     * reset path puts it back to 1.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView multipleStatusView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.my_save_course_fragment);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        // The later showLoading call wins, so the loading view is what stays on screen until the
        // first reply arrives.
        multipleStatusView.showContent();
        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showLoading();
                page = 1;
                // Clearing before the fetch keeps a retried first page from being appended to rows
                // that are already there.
                list.clear();
                getMySaveTestList(page);
            }
        });
        listView = getViewById(R.id.p_lv);
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        //刷新
        RefreshUtils.getInstance().initRefreSh(refreshLayout, Utils.getContext());
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                page++;
                getMySaveTestList(page);
                // The load-more indicator is closed at once rather than when data arrives;
                // stopRefresh closes it again when the reply comes in.
                refreshLayout.finishLoadmore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                page = 1;
                list.clear();
                getMySaveTestList(page);
                refreshLayout.finishRefresh();
            }
        });
        getMySaveTestList(page);
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }


    /**
     * Sends the page number with its map keys sorted by ObjectUtils.sortMapByKey. Inside the
     * observer, page means this argument, captured when the call was made, not the field.
     */
    public void getMySaveTestList(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        BasicsApiEngine.getInstance().getApiService().getSaveTestList(ObjectUtils.sortMapByKey(map)).compose(RxSchedulers.<Result<SaveTestBean>>switchThread())
                .subscribe(new BaseObserver<Result<SaveTestBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<SaveTestBean> data) {
                        List<SaveTestBean.CollectInfoBean> collect_info = data.getData().getCollect_info();
                        // Fewer than ten rows counts as the last page. For example, 7 rows calls
                        // stopRefresh(true) and turns load-more off, while exactly 10 rows keeps
                        // it on; an empty page also turns it off.
                        if(collect_info.size()<10){
                            stopRefresh(true);
                        }else{
                            stopRefresh(false);
                        }
                        // An empty first page shows the empty view; an empty later page only shows
                        // a toast and leaves the existing rows in place.
                        if (collect_info.size() == 0) {
                            if (page != 1) {
                                showMsg("没有更多内容了");

                            } else {
                                multipleStatusView.showEmpty();
                            }
                        } else {
                            multipleStatusView.showContent();
                            list.addAll(collect_info);
                            // A fresh adapter is built for every page over the whole list; page ==
                            // 1 tells RefreshUtils whether this is the first page.
                            MySaveTestAdapter mySaveTestAdapter = new MySaveTestAdapter(list, getActivity());
                            RefreshUtils.setAdapterKeepingPlace(listView, mySaveTestAdapter, page == 1);
                            // The cancel listener has to be attached to each new adapter, since a
                            // new one replaces the old one on every page.
                            mySaveTestAdapter.setOnBtnClickListener(new MySaveTestAdapter.OnBtnClickListener() {
                                @Override
                                public void onItemClick(int position, String id) {
                                    CancelQuest(id);
                                }
                            });
                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Any failure, on any page, switches to the empty view and shows the error
                        // text.
                        multipleStatusView.showEmpty();
                        showMsg(e.getMessage());

                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    /*
    取消收藏测试
    * */
    private void CancelQuest(String id) {
        // Sends question_id with status "0" to the collect-test endpoint; on success the list
        // reloads from page 1 so the cancelled test drops out.
        HashMap<String, String> map = new HashMap<>();
        map.put("question_id", id);
        map.put("status", "0");
        BasicsApiEngine.getInstance().getApiService().collecttest(ObjectUtils.sortMapByKey(map)).compose(RxSchedulers.<Result>switchThread())
                .subscribe(new BaseObserver<Result>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result data) {
                        page = 1;
                        list.clear();
                        getMySaveTestList(page);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        showMsg(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    /**
     * Ends both the refresh and the load-more indicators. With true, it marks loading finished and
     * turns load-more off; only a later call with false turns it back on.
     */
    public void stopRefresh(boolean isLoadMoreFinish) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isLoadMoreFinish);
        refreshLayout.setEnableLoadmore(!isLoadMoreFinish);
    }
}
