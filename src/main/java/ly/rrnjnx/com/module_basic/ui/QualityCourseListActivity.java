/*
 * Shows a paged list of quality courses (精品课程) with pull-to-refresh, load-more and retry. page
 * holds the next page to request. Each successful load appends to the shared list and advances
 * page, and page 1 first clears the list, so a refresh replaces the contents while load-more
 * extends them. The presenter reports results through SuccessData, the status callbacks and
 * isLoadData, which decides whether load-more stays enabled. Tapping a row opens the course screen
 * through ARouter with the row's id.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.QualityCourseListAdapter;
import ly.rrnjnx.com.module_basic.bean.QualityCourseBean;
import ly.rrnjnx.com.module_basic.mvp.contract.QualityCourseListContranct;
import ly.rrnjnx.com.module_basic.mvp.presenter.QualityCourseListPresenter;

public class QualityCourseListActivity extends MvpActivity<QualityCourseListPresenter>
        implements QualityCourseListContranct.QualityCourseListView {
    private QualityCourseListAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to fetch: 1 at start and after a refresh, then raised by one after each successful
     * load.
     */
    private int page =1;
    private ListView mListView;
    private TopBarView mTopBarView;
    private MultipleStatusView multiplestatusview;
    /**
     * The adapter is built on this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<QualityCourseBean.DataBean.CourseListDataBean> QualityCourseListBeanList;
    @Override
    protected QualityCourseListPresenter onCreatePresenter() {
        return new QualityCourseListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_attention);

        multiplestatusview = getViewById(R.id.multiplestatusview);
        multiplestatusview.showContent();
        // Shows the loading state until the first page arrives.
        multiplestatusview.showLoading();
        mTopBarView = getViewById(R.id.attention_topBar);
        refreshLayout = getViewById(R.id.refreshLayout);
        mListView = getViewById(R.id.p_lv);
        RefreshUtils.getInstance().initRefreSh(refreshLayout,this);
        QualityCourseListBeanList = new ArrayList<>();
        mAdapter = new QualityCourseListAdapter(this,QualityCourseListBeanList);
        mListView.setAdapter(mAdapter);
        mPresenter.getQualityCourseList(page);

    }

    @Override
    protected void setListener() {

        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the page that failed; page is not advanced on failure, so the same
                // request is repeated.
                mPresenter.getQualityCourseList(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Requests the current value of page, which already points past the last loaded
                // page. For example, after page 1 succeeds page is 2, so load-more fetches 2 and a
                // success moves it to 3.
                mPresenter.getQualityCourseList(page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to 1 makes the next SuccessData clear the old rows before adding the
                // fresh first page.
                page = 1;
                mPresenter.getQualityCourseList(page);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QualityCourseBean.DataBean.CourseListDataBean itemAtPosition = (QualityCourseBean.DataBean.CourseListDataBean) parent.getItemAtPosition(position);
                // Opens the course screen by route path, passing the tapped row's id as
                // "course_id".
                ARouter.getInstance().build("/course/class_info").withString("course_id", itemAtPosition.getId()).navigation();
            }
        });
    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTopBarView.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QualityCourseListActivity.this.finish();
            }
        },"精品课程");
    }

    @Override
    public void isLoadData(boolean isok) {
        // Stops both the refresh and the load-more animations whichever one started the request.
        // When isok is true, load-more is marked finished and turned off; false turns it back on,
        // for example after a refresh.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isok);
        refreshLayout.setEnableLoadmore(!isok);
    }

    @Override
    public void SuccessData(QualityCourseBean data) {
        // Clearing only on page 1 is what makes a refresh replace the list while later pages
        // append to it.
        if (page ==1){
            QualityCourseListBeanList.clear();
        }

        QualityCourseListBeanList.addAll(data.getData().getCourse_list());
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        // Incremented only after the rows are added, so a failed request leaves page on the same
        // value.
        page++;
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
