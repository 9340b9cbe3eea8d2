/*
 * Shows a paged, pull-to-refresh message list backed by NewMessageListPresenter. Requests go out
 * with the current page number, and the presenter replies through the contract view callbacks.
 * loadDataSuccess clears the shared list only for page 1, appends the rows and advances the page,
 * and isLoadData closes the refresh and load-more indicators and disables load-more when no more
 * data remains. The status view starts in loading and switches to content, empty, no-network or
 * error as the callbacks arrive.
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
import ly.rrnjnx.com.module_basic.adapter.NewMessageListAdapter;
import ly.rrnjnx.com.module_basic.bean.NewsListBean;
import ly.rrnjnx.com.module_basic.mvp.contract.NewMessageListContranct;
import ly.rrnjnx.com.module_basic.mvp.presenter.NewMessageListPresenter;

public class NewMessageListActivity extends MvpActivity<NewMessageListPresenter> implements NewMessageListContranct.NewMessageListView {
    private TopBarView mTopBarView;
    private ListView mListView;
    /**
     * Holds NewsListBean rows and is the same list instance given to the adapter, so it is edited
     * in place and never reassigned.
     */
    private List<NewsListBean> teacherListBeanList;
    private NewMessageListAdapter mAdapter;
    private MultipleStatusView multiplestatusview;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It is reset to 1 by refresh and incremented after each successful
     * load.
     */
    private int page = 1;

    @Override
    protected NewMessageListPresenter onCreatePresenter() {
        return new NewMessageListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_attention);
        multiplestatusview = getViewById(R.id.multiplestatusview);
        multiplestatusview.showContent();
        // showContent then showLoading leaves the loading state visible until a callback replaces
        // it.
        multiplestatusview.showLoading();
        mTopBarView = getViewById(R.id.attention_topBar);
        refreshLayout = getViewById(R.id.refreshLayout);
        mListView = getViewById(R.id.p_lv);

        RefreshUtils.getInstance().initRefreSh(refreshLayout, this);
        teacherListBeanList = new ArrayList<>();
        mAdapter = new NewMessageListAdapter(teacherListBeanList, this);
        mListView.setAdapter(mAdapter);
        // A null divider removes the separator lines between rows.
        mListView.setDivider(null);
        mPresenter.getNewMessageList(page);
    }

    @Override
    protected void setListener() {
        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-requests the current page, which is still 1 if the first load failed.
                mPresenter.getNewMessageList(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page already points at the next unloaded page, so it is sent unchanged. After
                // page 1 loads it is 2.
                mPresenter.getNewMessageList(page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next loadDataSuccess drop the old messages before
                // adding the fresh ones.
                page = 1;
                mPresenter.getNewMessageList(page);
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTopBarView.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "我的消息");
    }


    @Override
    public void isLoadData(boolean isLoadData) {
        // Both indicators are finished since either could have started the request. true disables
        // load-more as exhausted, and false enables it again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isLoadData);
        refreshLayout.setEnableLoadmore(!isLoadData);
    }

    @Override
    public void loadDataSuccess(List<NewsListBean> list) {
        // Page 1 replaces the list and later pages append. For example, 15 messages on page 1 and
        // 15 on page 2 leave 30 rows and page 3.
        if (page == 1) {
            teacherListBeanList.clear();
        }
        teacherListBeanList.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        // The increment happens only on success, so a failed load-more requests the same page
        // again.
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
