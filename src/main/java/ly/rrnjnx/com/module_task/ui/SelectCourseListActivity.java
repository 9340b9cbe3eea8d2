/*
 * Shows the courses already attached to one task in a paged list with pull-to-refresh. The task id
 * comes from the launching intent. The presenter loads pages and reports back through SuccessData
 * plus isLoadData, or through one of the status callbacks. The shared page counter decides whether
 * a result replaces the list or is appended to it. Pull-to-refresh, a retry tap and an RxBus event
 * of task type 2 all call getSelectCourseList again. A row delete goes through the presenter and
 * returns as SuccessDelect with the same row index. Row taps and the adapter's count action
 * navigate through ARouter.
 */
package ly.rrnjnx.com.module_task.ui;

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
import com.wb.baselib.rx.RxBus;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.view.TopBarView;
import com.wb.rxbus.taskBean.RxTaskBean;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.adapter.SelectCourseListAdapter;
import ly.rrnjnx.com.module_task.bean.CourseListData;
import ly.rrnjnx.com.module_task.call.SelectCourseCall;
import ly.rrnjnx.com.module_task.mvp.contranct.SelectCourseListContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.SelectCourseListPresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

//已出课程列表
public class SelectCourseListActivity extends MvpActivity<SelectCourseListPresenter> implements SelectCourseListContranct.SelectCourseListView{
    private TopBarView stu_tskl_tb;
    private ListView mListView;
    /**
     * Rows shown by the list. The list is handed to the adapter in initView, then cleared,
     * appended or trimmed in place, with each change followed by notifyDataSetChanged.
     */
    private List<CourseListData> teachTaskListLists;
    private SelectCourseListAdapter mAdapter;
    private MultipleStatusView multiplestatusview;
    /**
     * Number of the next page to request. It starts at 1, is reset to 1 before a full reload and
     * goes up by one after each successful page. For example, after the first page arrives it is
     * 2, so load more asks for page 2.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Kept so onDestroy can stop the bus subscription made in registRx.
     */
    private Subscription subscription;
    private Observable observable;
    /**
     * Read from the "task_id" intent extra and sent with every list request, delete and count
     * navigation.
     */
    private String task_id;
    @Override
    protected SelectCourseListPresenter onCreatePresenter() {
        return new SelectCourseListPresenter(this);
    }

    /**
     * Listens for RxTaskBean events on the main thread. Only an event whose task type is 2 reloads
     * the list, starting from page 1.
     */
    private void registRx() {
        observable = RxBus.getDefault().register(RxTaskBean.class);
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxTaskBean>() {
                    @Override
                    public void call(RxTaskBean rxTaskBean) {
                        if (rxTaskBean.getTaskType() == 2) {
                            // The reset comes before the request so that SuccessData clears the
                            // old rows instead of appending to them.
                            page = 1;
                            mPresenter.getSelectCourseList(task_id,page);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Ends the subscription so that bus events no longer reach this activity once it is
        // destroyed.
        super.onDestroy();
        if(!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    @Override
    public void isLoadData(boolean isLoadData) {
        // Ends both the refresh and load-more animations. A true value means there are no further
        // pages, so load more is marked finished and disabled; false turns it back on.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isLoadData);
        refreshLayout.setEnableLoadmore(!isLoadData);
    }

    @Override
    public void SuccessData(List<CourseListData> list) {
        // Page 1 marks a fresh load, so the old rows are dropped. For example, after a refresh, 10
        // new rows replace the list and page becomes 2; the next page's rows are appended.
        if (page == 1) {
            teachTaskListLists.clear();
        }
        teachTaskListLists.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        // The counter only advances here, on success, so a failed request leaves page unchanged
        // and a retry asks for the same page again.
        page++;
    }

    @Override
    public void SuccessDelect(int position) {
        // The position is the one the adapter passed to DelectCourse, carried back through the
        // presenter.
        teachTaskListLists.remove(position);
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
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_stutask_list_layout);
        stu_tskl_tb = getViewById(R.id.stu_tskl_tb);
        multiplestatusview = getViewById(R.id.multiplestatusview);
        task_id = getIntent().getStringExtra("task_id");
        // Sets the loading state and then the content state in turn before any request is made.
        multiplestatusview.showLoading();
        multiplestatusview.showContent();
        refreshLayout = getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout,this);
        mListView = (ListView)getViewById( R.id.p_lv);
        teachTaskListLists = new ArrayList<>();
        mAdapter = new SelectCourseListAdapter(teachTaskListLists,this);
        mListView.setAdapter(mAdapter);
        // Requests the first page, then subscribes to the bus for later reload events.
        mPresenter.getSelectCourseList(task_id,page);
        registRx();
    }

    @Override
    protected void setListener() {
        // Pull-to-refresh restarts from page 1 so the result replaces the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getSelectCourseList(task_id,page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The current page value already points one past the last loaded page, so it is
                // sent as it is.
                mPresenter.getSelectCourseList(task_id,page);
            }
        });

        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadView();
                // Requests the page that failed. For a failed first load, page is still 1.
                mPresenter.getSelectCourseList(task_id,page);
            }
        });

        // Adapter row actions. A delete forwards the course id and row index to the presenter with
        // the task id. The count action opens "/count/commoncount" with the task id, the course id
        // and type "0".
        mAdapter.setmCall(new SelectCourseCall() {
            @Override
            public void DelectCourse(int position, String courseID) {
                mPresenter.delectSelectCourse(task_id,courseID,position);
            }

            @Override
            public void count(CourseListData bean) {
                ARouter.getInstance().build("/count/commoncount")
                        .withString("taskId",task_id)
                        .withString("courseId",bean.getId())
                        .withString("type","0")
                        .navigation();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this list, so the click position indexes the row list
                // directly.
                String courseid = teachTaskListLists.get(position).getId();
                ARouter.getInstance().build("/course/class_info")
                        .withString("course_id",courseid)
                        .navigation();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Title bar: the left action closes this screen, and the right action opens
        // ChoseCourseActivity with the task id.
        stu_tskl_tb.showRMore("选课", "去选课", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToActivityUtil.toNextActivity(SelectCourseListActivity.this, ChoseCourseActivity.class,new String[][]{{"taskId",task_id}});
            }
        });
    }

}
