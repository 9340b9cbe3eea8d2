/*
 * Shows the user's courses as a paged, pull-to-refresh list backed by MyCoursePresenter, and opens
 * a course screen when a row is tapped. The page counter drives paging: refresh resets it to 1,
 * loadDataSuccess clears the shared list only for page 1 and then increments it, and load-more and
 * retry reuse its current value. isLoadData finishes both indicators and turns load-more off once
 * the presenter reports no more data. Taps read the tapped row from the same list the adapter
 * shows and route by its type through ARouter.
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
import ly.rrnjnx.com.module_basic.adapter.MyBuyCourseAdapter;
import ly.rrnjnx.com.module_basic.bean.MyCourseData;
import ly.rrnjnx.com.module_basic.mvp.contract.MyCourseContract;
import ly.rrnjnx.com.module_basic.mvp.presenter.MyCoursePresenter;

public class MyselfCourseActivity extends MvpActivity<MyCoursePresenter> implements MyCourseContract.MyCourseView {
    private TopBarView top_bar_view;
    /**
     * Next page to request. It is 1 on start and after a refresh, and one higher after each
     * successful load.
     */
    private int page=1;
    private MultipleStatusView multipleStatusView;
    private SmartRefreshLayout refreshLayout;
    private ListView mListView;
    private MyBuyCourseAdapter mAdapter;
    private List<MyCourseData.CourseBean> mList;
    @Override
    protected MyCoursePresenter onCreatePresenter() {
        return new MyCoursePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_myself_course);
        top_bar_view = getViewById(R.id.top_bar_view);
         multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.showContent();
        // showContent followed by showLoading leaves the loading state visible until the first
        // callback.
        multipleStatusView.showLoading();
        mListView = getViewById(R.id.p_lv);
         refreshLayout = getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout,this);
        mList = new ArrayList<>();
        // The adapter holds the same list instance that loadDataSuccess clears and appends to, so
        // only notifyDataSetChanged is needed afterwards.
        mAdapter = new MyBuyCourseAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        mPresenter.getMyBuyCourse(page);
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page already holds the next page, so load-more requests it unchanged. After
                // pages 1 and 2 have loaded it is 3.
                mPresenter.getMyBuyCourse(page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With page back at 1, the coming loadDataSuccess discards the old rows instead of
                // appending to them.
                page=1;
                mPresenter.getMyBuyCourse(page);
            }
        });
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-requests the current page and leaves the status view as it is until a
                // callback changes it.
                mPresenter.getMyBuyCourse(page);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, since no header views are added to this
                // ListView here.
                MyCourseData.CourseBean bean = mList.get(position);
                // Rows whose type equals "3" open the tao_info route with id, name, price and
                // image URL, and the price is turned into a string with String.valueOf. Every
                // other row opens class_info with only its id as course_id.
                if (bean.getType().equals("3")){
                    ARouter.getInstance()
                            .build("/course/tao_info")
                            .withString("id",bean.getId())
                            .withString("name",bean.getName())
                            .withString("price",String.valueOf(bean.getPrice()))
                            .withString("pic",bean.getImage_url())
                            .navigation();
                }else {
                    String courseId = bean.getId();
                    ARouter.getInstance().build("/course/class_info").withString("course_id",courseId).navigation();
                }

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
        },"我的课程");
    }

    @Override
    public void loadDataSuccess(List<MyCourseData.CourseBean> list) {
        // The first page replaces the list and later pages append. For example, 10 rows on page 1
        // followed by 10 on page 2 leave 20 rows and page set to 3.
        if (page==1){
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        multipleStatusView.showContent();
        // The increment happens only on success, so a failed load-more asks for the same page
        // again.
        page++;
    }

    @Override
    public void isLoadData(boolean isLoadData) {
        // Both indicators are closed because the same callback follows refresh and load-more. true
        // marks no more pages and disables load-more, and false enables it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isLoadData);
        refreshLayout.setEnableLoadmore(!isLoadData);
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
    public void ShowLoadView() {
        multipleStatusView.showLoading();
    }

    @Override
    public void NoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void NoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void ErrorData() {
        multipleStatusView.showError();
    }
}
