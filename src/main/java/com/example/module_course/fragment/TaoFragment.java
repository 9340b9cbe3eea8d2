/*
 * Shows a paged, filterable list of package courses through the same weiclass_list API as
 * CourseListFragment, with course_type fixed at "3" and no list_type. Filters are stored through
 * the setters and read by getData. Pull-to-refresh resets to page 1, load-more increments the
 * page, and retry clears every filter and starts over. A response of fewer than 10 items ends
 * load-more. Page 1 replaces the list and later pages append to it. Tapping a row opens
 * TaoInfoActivity.
 */
package com.example.module_course.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.classic.common.MultipleStatusView;
import com.example.module_course.Adapter.TaoClassAdapter;
import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.WeiClassBean;
import com.example.module_course.ui.TaoInfoActivity;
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
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

/**
 * 套餐课列表
 */

public class TaoFragment extends LazyFragment {

    private ListView listView;
    private TaoClassAdapter taoClassAdapter;
    /**
     * The adapter holds this same instance, so rows are always changed in place and then the
     * adapter is notified.
     */
    private List<WeiClassBean.CourseWeiList> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * The page most recently requested; onFail may decrement it after a failed load-more.
     */
    private int page = 1;
    private MultipleStatusView multipleStatusView;
    /**
     * The filter fields start as "" and are sent as empty strings when unset.
     */
    private String xueduan = "";//学段
    private String xueke = "";//学科
    private String nianji = "";
    private String zhishidian = "";
    private String leixing = "";
    private String courseName = "";

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Only stores the value; a fetch needs a separate getData call.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setXueduan(String xueduan) {
        this.xueduan = xueduan;
    }

    public void setXueke(String xueke) {
        this.xueke = xueke;
    }

    public void setNianji(String nianji) {
        this.nianji = nianji;
    }

    public void setZhishidian(String zhishidian) {
        this.zhishidian = zhishidian;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.public_mu_resh_listview);
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        // The loading view stays up until the first response swaps in content or the empty view.
        multipleStatusView.showContent();
        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry resets every filter and the page, so it always reloads the unfiltered
                // first page.
                multipleStatusView.showLoading();
                list.clear();
                xueduan = "";
                xueke = "";
                nianji = "";
                zhishidian = "";
                courseName = "";
                leixing = "";
                page = 1;
                getData(String.valueOf(page));
            }
        });

        listView = (ListView) getViewById(R.id.p_lv);
        // The adapter is attached before the first getData so onSuccess can notify it.
        taoClassAdapter = new TaoClassAdapter(list);
        listView.setAdapter(taoClassAdapter);
        getData(String.valueOf(1));
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, Utils.getContext());
        //上拉加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Increments before the request. For example, page 2 becomes a request for "3",
                // which onFail rolls back if it fails.
                page++;
                getData(String.valueOf(page));
                // Closes the spinner at once; stopRefresh later sets whether more pages can load.
                refreshLayout.finishLoadmore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData(String.valueOf(page));
                refreshLayout.finishRefresh();

            }
        });

    }

    /**
     * The parameter shadows the page field. The callbacks compare this String with "1" and reach
     * the field through TaoFragment.this.page.
     */
    public void getData(String page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_name", courseName);
        map.put("page", page);
        map.put("xueduan_id", xueduan);
        map.put("xueke_id", xueke);
        map.put("nianji_id", nianji);
        map.put("knowledge_point_id", zhishidian);
        map.put("is_free", leixing);
        // Always sends course_type "3", unlike CourseListFragment, which takes its type from its
        // arguments.
        map.put("course_type", String.valueOf(3));
        CourseApiEngine.getInstance().getApiService().weiclass_list(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result<WeiClassBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<WeiClassBean> weiClassBeanResult) {
                        List<WeiClassBean.CourseWeiList> list_page = weiClassBeanResult.getData().getCourse_list();
                        // Fewer than 10 rows is taken as the last page. For example, 4 rows call
                        // stopRefresh(true), which disables load-more.
                        if (list_page.size() < 10) {
                            stopRefresh(true);
                        } else {
                            stopRefresh(false);
                        }
                        if (list_page.size() == 0) {
                            // An empty later page keeps the current rows and shows a toast; an
                            // empty first page shows the empty view.
                            if (!page.equals(String.valueOf(1))) {
                                showMsg("没有更多内容了");
                            } else {

                                multipleStatusView.showEmpty();
                            }
                        } else {
                            // Page 1 clears the old rows, so refresh and retry replace the list
                            // instead of appending.
                            if (page.equals(String.valueOf(1))) {
                                list.clear();
                            }
                            multipleStatusView.showContent();
                            list.addAll(list_page);
                            taoClassAdapter.notifyDataSetChanged();
                            //点击事件
                            taoClassAdapter.setOnItemClickListener(new TaoClassAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, String id, String title, String is_free, String cover) {
                                    ToActivityUtil.toNextActivity(getActivity(), TaoInfoActivity.class, new String[]{"id", "name", "price", "pic"}, new Object[]{id, title, is_free, cover});

                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A failed first page shows the empty view. A later page is rolled back
                        // only while the field still matches this request. For example, field 4
                        // with request "4" becomes 3, so the next load-more asks for page 4 again.
                        if (page.equals(String.valueOf(1))) {

                            multipleStatusView.showEmpty();
                        } else if (String.valueOf(TaoFragment.this.page).equals(page)) {
                            TaoFragment.this.page--;
                        }

                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * b is true when no more data is expected; it marks load-more finished and disables pulling
     * up.
     */
    public void stopRefresh(boolean b) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        //设置数据是否全部加载完成
        refreshLayout.setLoadmoreFinished(b);
        //设置是否上拉加载
        refreshLayout.setEnableLoadmore(!b);

    }
}
