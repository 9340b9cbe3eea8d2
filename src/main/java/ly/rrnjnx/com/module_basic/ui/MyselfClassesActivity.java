/*
 * Shows a paged, pull-to-refresh list of classes backed by MyselfClassesPresenter. The activity
 * asks the presenter for a page number, and results come back through the contract view callbacks.
 * loadDataSuccess merges rows into the list the adapter shares, and isLoadData closes the refresh
 * and load-more indicators. The page field is the only paging state: refresh resets it to 1, each
 * successful load advances it, and load-more and retry request whatever value it holds. The
 * remaining callbacks switch the status view among loading, content, empty, no-network and error.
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
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.MyselfClassesAdapter;
import ly.rrnjnx.com.module_basic.bean.MyselfClassesData;
import ly.rrnjnx.com.module_basic.mvp.contract.MyselfClassesContract;
import ly.rrnjnx.com.module_basic.mvp.presenter.MyselfClassesPresenter;

public class MyselfClassesActivity extends MvpActivity<MyselfClassesPresenter> implements MyselfClassesContract.MyselfClassesView {
    private TopBarView top_bar_view;
    private ListView mListView;
    private List<ly.rrnjnx.com.module_basic.bean.MyselfClassesData.ClassBean> mList;
    private MyselfClassesAdapter mAdapter;
    private MultipleStatusView multiplestatusview;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It starts at 1, is reset only by refresh and is advanced only by
     * loadDataSuccess.
     */
    private int page = 1;
    @Override
    protected MyselfClassesPresenter onCreatePresenter() {
        return new MyselfClassesPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_myself_class);
        top_bar_view = getViewById(R.id.top_bar_view);
        mListView = getViewById(R.id.p_lv);
        multiplestatusview = getViewById(R.id.multiplestatusview);
        multiplestatusview.setOnRetryClickListener(this);
        // Calling showContent and then showLoading leaves the loading state on screen until a
        // callback replaces it.
        multiplestatusview.showContent();
        multiplestatusview.showLoading();
        refreshLayout = getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout,this);
        // The list is created before the adapter because the adapter is given this same instance,
        // and loadDataSuccess later edits it in place.
        mList = new ArrayList<>();
        mAdapter = new MyselfClassesAdapter(this,mList, UserInfoUtils.getInstance().getUserLoginInfo().getSf());
        mListView.setAdapter(mAdapter);
        // The first request asks for page 1, so the first success clears the empty list and fills
        // it.
        mPresenter.getMyClassData(page);
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next loadDataSuccess clear the old rows before adding
                // the new ones.
                page=1;
                mPresenter.getMyClassData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // No increment here, because page already points past the last loaded page. For
                // example, after page 1 succeeds, page is 2, so this asks for 2.
                mPresenter.getMyClassData(page);
            }
        });
        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading and re-requests the current page, which is still 1 if
                // nothing has loaded yet.
                multiplestatusview.showLoading();
                mPresenter.getMyClassData(page);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        top_bar_view.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },"我的班级");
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

    @Override
    public void loadDataSuccess( List<MyselfClassesData.ClassBean> list) {
        // Only page 1 replaces the contents, and later pages append. For example, a refresh
        // returning 10 rows leaves 10 rows and page 2, and a load-more returning 10 more leaves 20
        // rows and page 3.
        if (page==1){
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        // The counter moves only on success, so a failed request is retried with the same page
        // number.
        page++;
    }

    @Override
    public void isLoadData(boolean isLoadData) {
        // Both indicators are finished because one callback serves refresh and load-more alike.
        // true marks the list as exhausted and disables load-more, and false enables it again, for
        // example after a refresh.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isLoadData);
        refreshLayout.setEnableLoadmore(!isLoadData);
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
}
