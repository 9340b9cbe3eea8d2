/*
 * Lists the teacher's courses and their earnings in a paged list with pull-to-refresh and
 * load-more, one page per request to the basics API. The page field and the row list are shared by
 * the retry, refresh and load-more handlers. Retry and refresh clear the rows and go back to page
 * 1, while load-more increments the page and appends. A successful reply adds rows, builds a new
 * adapter and switches load-more on or off through stopRefresh. Tapping a row opens the course
 * detail route with that row's course id.
 */
package ly.rrnjnx.com.module_basic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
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
import ly.rrnjnx.com.module_basic.adapter.TeacherEarningAdapter;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.TeacherEarningBean;

/*
  老师盈利
* */
public class TeacherEarningFragment extends LazyFragment {
    private ListView listView;
    /**
     * Rows gathered across all loaded pages; each new adapter is built over this same list.
     */
    private List<TeacherEarningBean.CourseListBean> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1; load-more increments it, and onFail may step it back by
     * one.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView multipleStatusView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.teacher_earning_fragment);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.showContent();
        // The later showLoading call wins, so the loading view stays until the first reply
        // arrives.
        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showLoading();
                list.clear();
                page = 1;
                getTeacherEarningData(page);
            }
        });
        listView = getViewById(R.id.p_lv);
        getTeacherEarningData(page);
        //刷新
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, Utils.getContext());
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                page++;
                getTeacherEarningData(page);
                // The load-more indicator is closed at once; stopRefresh closes it again when the
                // reply arrives.
                refreshLayout.finishLoadmore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                list.clear();
                page = 1;
                getTeacherEarningData(page);
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    /**
     * Requests one page with its map keys sorted. Inside the observer, page is this captured
     * argument, and the field is written as TeacherEarningFragment.this.page so the two can be
     * compared.
     */
    public void getTeacherEarningData(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        BasicsApiEngine.getInstance().getApiService().teahcerEarningList(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<TeacherEarningBean>>switchThread())
                .subscribe(new BaseObserver<Result<TeacherEarningBean>>(Utils.getContext()) {

                    @Override
                    public void onSuccess(Result<TeacherEarningBean> data) {
                        TeacherEarningBean teacherEarningBean = data.getData();
                        List<TeacherEarningBean.CourseListBean> course_list = teacherEarningBean.getCourse_list();
                        // Fewer than ten rows counts as the last page. For example, 4 rows calls
                        // stopRefresh(true) and turns load-more off, while 10 rows keeps it on.
                        if(course_list.size()<10){
                            stopRefresh(true);
                        }else{
                            stopRefresh(false);
                        }
                        // An empty first page shows the empty view; an empty later page only shows
                        // a toast and keeps the rows.
                        if (course_list.size() == 0) {
                            if (page != 1) {
                                showMsg("没有更多内容了");

                            } else {
                                multipleStatusView.showEmpty();
                            }
                        } else {
                            multipleStatusView.showContent();
                            list.addAll(course_list);
                            // A new adapter is built over the whole list for every page; page == 1
                            // tells RefreshUtils whether this is the first page.
                            TeacherEarningAdapter teacherEarningAdapter = new TeacherEarningAdapter(list);
                            RefreshUtils.setAdapterKeepingPlace(listView, teacherEarningAdapter, page == 1);
                            teacherEarningAdapter.setOnItemClickListener(new TeacherEarningAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, String id) {
                                    // Opens the same course detail route that the scan screen
                                    // uses, with the row's id as course_id.
                                    ARouter.getInstance()
                                            .build("/course/class_info")
                                            .withString("course_id", id)
                                            .navigation();
                                }
                            });
                        }


                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Only a failed first page shows the empty view. A failed later page keeps
                        // the rows, and the field steps back, so the next load-more asks for the
                        // same page again.
                        if (page == 1) {
                            multipleStatusView.showEmpty();
                        } else if (TeacherEarningFragment.this.page == page) {
                            TeacherEarningFragment.this.page--;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    /**
     * Ends both indicators. With true, it marks loading finished and turns load-more off; only a
     * later call with false turns it back on.
     */
    public void stopRefresh(boolean isLoadMoreFinish) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isLoadMoreFinish);
        refreshLayout.setEnableLoadmore(!isLoadMoreFinish);
    }
}
