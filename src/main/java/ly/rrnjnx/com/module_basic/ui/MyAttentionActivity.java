/*
 * Lists the teachers the user follows, page by page, through MyAttentionPresenter. initView builds
 * the views and requests the first page. The presenter then calls SuccessData, isLoadData and the
 * status methods below. The adapter's button asks the presenter to cancel a teacher, and
 * cancelData removes that row. page holds the next page to request: pull-to-refresh resets it to 1
 * and each successful load moves it forward.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import ly.rrnjnx.com.module_basic.adapter.MyAttentionAdapter;
import ly.rrnjnx.com.module_basic.bean.MyAttentionBean;
import ly.rrnjnx.com.module_basic.mvp.contract.MyAttentionContranct;
import ly.rrnjnx.com.module_basic.mvp.presenter.MyAttentionPresenter;

public class MyAttentionActivity extends MvpActivity<MyAttentionPresenter> implements MyAttentionContranct.MyAttentionView {


    private List<MyAttentionBean.TeacherListBean> teacherListBeanList;
    private TopBarView mTopBarView;
    private SmartRefreshLayout refreshLayout;
    private ListView mListView;
    private MyAttentionAdapter mAdapter;
    /**
     * Next page to request: starts at 1, goes back to 1 on refresh and rises by one in
     * SuccessData.
     */
    private int page = 1;
    private MultipleStatusView multiplestatusview;

    @Override
    protected MyAttentionPresenter onCreatePresenter() {
        return new MyAttentionPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_attention);
        multiplestatusview=(MultipleStatusView)getViewById(R.id.multiplestatusview);
        // Calling showContent and then showLoading leaves the loading state visible until the
        // presenter reports a result.
        multiplestatusview.showContent();
        multiplestatusview.showLoading();
        mTopBarView = (TopBarView) getViewById(R.id.attention_topBar);
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        mListView = (ListView) getViewById(R.id.p_lv);

        RefreshUtils.getInstance().initRefreSh(refreshLayout, this);
        teacherListBeanList = new ArrayList<>();

        mAdapter = new MyAttentionAdapter(teacherListBeanList, this);
        mListView.setAdapter(mAdapter);

        // The same call serves the first load, the retry button and load-more; only the refresh
        // listener resets page before calling it.
        mPresenter.getMyAttentions(page);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnBtnClickListener(new MyAttentionAdapter.OnBtnClickListener() {
            @Override
            public void onItemClick(int position, String teacherId) {
                mPresenter.cancelTeacher(teacherId, position);
            }
        });
        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getMyAttentions(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the current value of page, which SuccessData has already
                // moved past the last loaded page.
                mPresenter.getMyAttentions(page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                mPresenter.getMyAttentions(page);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTopBarView.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, "我的关注");
    }

    @Override
    public void isLoadData(boolean flag) {
        // Both refresh indicators stop on every call. flag true marks the list as finished and
        // turns load-more off, and false turns it back on.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(flag);
        refreshLayout.setEnableLoadmore(!flag);
    }

    @Override
    public void SuccessData(List<MyAttentionBean.TeacherListBean> TeacherListBean) {
        // The first page replaces the list and later pages are appended. Example: after a refresh
        // page is 1, so the results replace the list and page becomes 2.
        if (page == 1)
            teacherListBeanList.clear();

        teacherListBeanList.addAll(TeacherListBean);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        page++;
    }

    @Override
    public void cancelData(int position) {
        // position is the row index from the adapter click, passed through cancelTeacher; the row
        // is dropped locally without reloading.
        teacherListBeanList.remove(position);
        mAdapter.notifyDataSetChanged();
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
    public void showErrorMsg(String s) {
        showToast(s);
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
