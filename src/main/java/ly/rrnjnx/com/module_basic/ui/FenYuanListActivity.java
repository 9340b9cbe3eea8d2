/*
 * Shows a paged, pull-to-refresh list of courses for one id taken from the launching URI, with a
 * presenter that loads each page and calls back into the view methods here. initView reads the id,
 * builds the list and requests page 1. setListener wires retry, load-more, refresh and row clicks,
 * and all of them share the page counter. The presenter reports through SuccessData, isLoadData
 * and the status callbacks (loading, no network, empty, error), which switch the
 * MultipleStatusView. Tapping a row routes through ARouter to one of two course screens, chosen by
 * the row's type.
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
import ly.rrnjnx.com.module_basic.adapter.FenYuanAdapter;
import ly.rrnjnx.com.module_basic.bean.CourseListData;
import ly.rrnjnx.com.module_basic.mvp.contract.FenYuanListContranct;
import ly.rrnjnx.com.module_basic.mvp.presenter.FenYuanListPresenter;

/**
 * 分院课程列表界面
 */

public class FenYuanListActivity extends MvpActivity<FenYuanListPresenter> implements FenYuanListContranct.FenYuanListView {

    private TopBarView mTopBarView;
    private SmartRefreshLayout refreshLayout;
    private ListView mListView;
    private FenYuanAdapter mAdapter;
    private MultipleStatusView multiplestatusview;

    /**
     * Row data given to the adapter in initView; every load changes this same instance in place
     * and then calls notifyDataSetChanged.
     */
    private List<CourseListData> teacherListBeanList;

    /**
     * Next page to request. It starts at 1, only pull-to-refresh resets it to 1, and only
     * SuccessData advances it, so retry and load-more ask again for the page that has not yet
     * loaded.
     */
    private int page = 1;
    private String fyId;

    @Override
    protected FenYuanListPresenter onCreatePresenter() {
        return new FenYuanListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_attention);
        // The id is the last path segment of the intent's data URI, e.g. a URI ending in /12 gives
        // "12", so this screen needs a data URI to start.
        fyId = getIntent().getData().getLastPathSegment();
        multiplestatusview = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        // Showing content and then loading leaves the screen in the loading state until the first
        // presenter callback.
        multiplestatusview.showContent();
        multiplestatusview.showLoading();
        mTopBarView = (TopBarView) getViewById(R.id.attention_topBar);
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        mListView = (ListView) getViewById(R.id.p_lv);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, this);
        teacherListBeanList = new ArrayList<>();
        mAdapter = new FenYuanAdapter(FenYuanListActivity.this, teacherListBeanList);
        mListView.setAdapter(mAdapter);
        mPresenter.getFenYuanList(fyId, page);
    }

    @Override
    protected void setListener() {
        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getFenYuanList(fyId, page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPresenter.getFenYuanList(fyId, page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the next SuccessData clear the old rows instead of
                // appending to them.
                page = 1;
                mPresenter.getFenYuanList(fyId, page);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CourseListData courseListData = (CourseListData) adapterView.getItemAtPosition(i);
                String type = courseListData.getType();
                // Rows whose type is "3" go to /course/tao_info with four string extras; any other
                // type, null included, goes to /course/class_info with only course_id.
                if("3".equals(type)){
                    ARouter.getInstance().build("/course/tao_info")
                            .withString("id", courseListData.getId())
                            .withString("name", courseListData.getName())
                            .withString("price", courseListData.getPrice())
                            .withString("pic", courseListData.getImage_url())
                            .navigation();
                }else{
                    ARouter.getInstance().build("/course/class_info")
                            .withString("course_id", courseListData.getId())
                            .navigation();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The title comes from the "name" extra and falls back to 分院列表 when that extra is absent.
        String name = getIntent().getStringExtra("name");
        mTopBarView.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, name == null ? "分院列表" : name);
    }

    @Override
    public void isLoadData(boolean isLoadData) {
        // Both the refresh and load-more animations end whatever the result; true means there are
        // no further pages, so load-more is marked finished and disabled, while false turns it
        // back on.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isLoadData);
        refreshLayout.setEnableLoadmore(!isLoadData);
    }

    @Override
    public void SuccessData(List<CourseListData> teacherListingData) {
        // Page 1 replaces the rows and later pages append. Example: the first load shows page 1
        // and sets page to 2, a load-more appends page 2 and sets 3, and a refresh sets 1 again so
        // the next success clears the list first.
        if (page == 1) {
            teacherListBeanList.clear();
        }
        teacherListBeanList.addAll(teacherListingData);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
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
    public void showErrorMsg(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void showLoadView(String str) {
        showLoadDiaLog(str);
    }

    @Override
    public void closeLoadView() {
        hidLoadDiaLog();
    }

}
