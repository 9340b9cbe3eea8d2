/*
 * Shows a paged list of the user's saved courses, with pull-down refresh, load-more and cancel.
 * The page field and the accumulated list are shared state. Load-more advances page and appends
 * the next response. Refresh, retry and a successful cancel all reset to page 1, clear the list
 * and fetch again. Each non-empty response rebuilds the adapter over the whole accumulated list,
 * and stopRefresh enables or disables load-more based on the page size.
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
import java.util.Map;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.MyAttentionAdapter;
import ly.rrnjnx.com.module_basic.adapter.MySaveCourseAdapter;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.SaveCourseBean;
import ly.rrnjnx.com.module_basic.bean.SaveCourseData;

public class MySaveCourseFragment extends LazyFragment {
    private ListView listView;
    /**
     * Holds items from every page loaded so far. It is cleared before any reload from page 1.
     */
    private List<SaveCourseData> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number. Load-more increments it; refresh, retry and cancel reset it to 1.
     */
    private int page = 1;
    private MultipleStatusView multipleStatusView;

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.my_save_course_fragment);
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        multipleStatusView.showContent();
        multipleStatusView.showLoading();
        // Retry starts over: it shows loading, clears the list and requests page 1 again.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showLoading();
                list.clear();
                page = 1;
                getMySaveCourseList(page);
            }
        });
        listView = (ListView) getViewById(R.id.p_lv);
        getMySaveCourseList(page);
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, Utils.getContext());
        // The page is incremented before fetching, so the request asks for the next page.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                page++;
                getMySaveCourseList(page);
                MySaveCourseFragment.this.refreshLayout.finishLoadmore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                list.clear();
                getMySaveCourseList(page);
                MySaveCourseFragment.this.refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * The page parameter is captured by the callback, where it tells the first page apart from
     * later ones.
     */
    public void getMySaveCourseList(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        BasicsApiEngine.getInstance().getApiService().getSaveCourseList(ObjectUtils.sortMapByKey(params))
                .compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<SaveCourseBean>>(Utils.getContext()) {

            @Override
            public void onSuccess(Result<SaveCourseBean> result) {
                List<SaveCourseData> couresList = result.getData().getCourse_list();
                // A page with fewer than 10 items is treated as the last one. For example, 7 items
                // call stopRefresh(true) and load-more is disabled, while 10 items keep it
                // enabled.
                if (couresList.size() < 10) {
                    stopRefresh(true);
                } else {
                    stopRefresh(false);
                }

                // An empty first page shows the empty state. An empty later page only shows a "no
                // more" message and leaves the list as it was.
                if (couresList.size() == 0) {
                    if (page != 1) {
                        showMsg("没有更多内容了");

                    } else {
                        multipleStatusView.showEmpty();
                    }
                } else {
                    multipleStatusView.showContent();
                    list.addAll(couresList);
                    // A new adapter is built over the full accumulated list each time. The flag
                    // passed on is true only for page 1.
                    MySaveCourseAdapter courseAdapter = new MySaveCourseAdapter(list, getActivity());
                    RefreshUtils.setAdapterKeepingPlace(listView, courseAdapter, page == 1);
                    // The listener type comes from MyAttentionAdapter's interface. A click passes
                    // the course id to CancelCourse.
                    courseAdapter.setOnBtnClickListener(new MyAttentionAdapter.OnBtnClickListener() {
                        @Override
                        public void onItemClick(int position, String course_id) {
                            CancelCourse(course_id);
                        }
                    });
                }

            }

            // Any failure shows the message and switches to the empty state, whatever page was
            // requested.
            @Override
            public void onFail(ApiException e) {
                showMsg(e.getMessage());
                multipleStatusView.showEmpty();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * After a successful cancel, the list is reloaded from page 1 so the removed course
     * disappears.
     */
    private void CancelCourse(String course_id) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", course_id);
        BasicsApiEngine.getInstance().getApiService().CancelSaveCourse(ObjectUtils.sortMapByKey(param))
                .compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result>(Utils.getContext()) {
            @Override
            public void onSuccess(Result result) {
                showMsg("取消成功");
                page = 1;
                list.clear();
                getMySaveCourseList(page);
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
     * Ends both the refresh and load-more indicators. True marks load-more as finished and
     * disables it; false turns it back on, for example after a refresh returns a full page.
     */
    public void stopRefresh(boolean noMore) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(noMore);
        refreshLayout.setEnableLoadmore(!noMore);
    }

}
