/*
 * Shows a student's task list in pages of 10. The view is built in onCreateViewLazy, which ties a
 * ListView to a StuderTaskListAdapter backed by taskListBeanList. StuTaskPresenter fetches the
 * rows and answers through the StuTaskView callbacks. The page field is shared between the
 * requests and SuccessData: refresh and resume reset it to 1, and each delivered page advances it.
 * isLoadData ends the pull animations and turns load-more off when told there is no more data.
 * Tapping a row opens StuTaskListActivity for that task.
 */
package ly.rrnjnx.com.module_task.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wb.baselib.base.MvpFragment;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.adapter.StuderTaskListAdapter;
import ly.rrnjnx.com.module_task.bean.TaskListBean;
import ly.rrnjnx.com.module_task.mvp.contranct.StuTaskContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.StuTaskPresenter;
import ly.rrnjnx.com.module_task.ui.StuTaskListActivity;

public class StuTaskFragment extends MvpFragment<StuTaskPresenter> implements StuTaskContranct.StuTaskView {
    private TopBarView stu_tskl_tb;
    private MultipleStatusView multiplestatusview;
    /**
     * Next page to request. Refresh and resume reset it to 1, and only SuccessData increments it.
     */
    private int page = 1;
    private ListView mListView;
    private SmartRefreshLayout refreshLayout;
    private StuderTaskListAdapter mAdapter;
    /**
     * The same instance is held by mAdapter, so edits here appear after notifyDataSetChanged.
     */
    private List<TaskListBean> taskListBeanList;
    public static StuTaskFragment newInstance(){
        StuTaskFragment fragment =  new StuTaskFragment();
        return fragment;
    }

    @Override
    protected StuTaskPresenter onCreatePresenter() {
        return new StuTaskPresenter(this);
    }

    @Override
    public void showLoadView(String message) {

    }

    @Override
    public void closeLoadView() {

    }

    @Override
    public boolean isLazyFragment() {
        // Returning true opts into the base class's lazy path, whose hooks onCreateViewLazy and
        // onResumeLazy are overridden here.
        return true;
    }
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.task_stutask_list_layout);
        stu_tskl_tb=(TopBarView)getViewById(R.id.stu_tskl_tb);
        multiplestatusview=(MultipleStatusView)getViewById(R.id.multiplestatusview);
        multiplestatusview.showContent();
        // The loading state stays up until SuccessData or an error callback replaces it.
        multiplestatusview.showLoading();
        mListView=(ListView)getViewById(R.id.p_lv);
        refreshLayout = (SmartRefreshLayout)getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout,getActivity());
        // Must exist before the adapter is built, because the adapter is given this instance.
        taskListBeanList=new ArrayList<>();
        mAdapter=new StuderTaskListAdapter(taskListBeanList,getActivity());
        mListView.setAdapter(mAdapter);
        // Runs last because the listeners use the views and the adapter assigned above.
        setListener();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Every resume reloads from page 1, so SuccessData clears the old rows and the list is
        // rebuilt after returning from StuTaskListActivity.
        page=1;
        mPresenter.getStuTaskList(page,"10");
    }

    @Override
    protected void setListener() {
        super.setListener();
        stu_tskl_tb.showTitle("任务");
        //刷新相关监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                mPresenter.getStuTaskList(page,"10");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps the current page. For example, after pages 1 and 2 have loaded,
                // page is 3 and page 3 is requested.
                mPresenter.getStuTaskList(page,"10");
            }
        });
        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadView();
                // A failed load never reaches SuccessData, so page was not advanced and the retry
                // asks for the same page again.
                mPresenter.getStuTaskList(page,"10");
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id and count are passed as string extras under the keys taskId and count.
                TaskListBean item=(TaskListBean)parent.getItemAtPosition(position);
                ToActivityUtil.toNextActivity(getActivity(), StuTaskListActivity.class,
                        new String[][]{{"taskId",item.getId()},{"count",item.getCount()}});
            }
        });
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
        showMsg(msg);
    }

    /**
     * Page 1 replaces the rows instead of appending to them. For example, a refresh sets page to
     * 1, ten rows replace the old list, and page becomes 2 for the next load-more. An empty list
     * still shows content and still advances page.
     */
    @Override
    public void SuccessData(List<TaskListBean> list) {
        if (page==1){
            taskListBeanList.clear();
        }
        taskListBeanList.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        page++;
    }

    /**
     * isTrue means no further pages. Both animations are finished whichever load ran. When isTrue
     * is false, load-more is enabled again, so after a refresh that returns more pages, paging can
     * resume.
     */
    @Override
    public void isLoadData(boolean isTrue) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isTrue);
        if (isTrue){
            refreshLayout.setEnableLoadmore(false);
        }else {
            refreshLayout.setEnableLoadmore(true);
        }
    }
}
