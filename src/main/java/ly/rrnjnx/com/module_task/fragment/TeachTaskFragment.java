/*
 * Shows the teacher's task list in pages of 10 and carries out each row's actions.
 * TeacherTaskListPresenter fills teachTaskListLists through the TeacherTaskListView callbacks, and
 * page is shared between the requests and SuccessTeacherTaskList. Row actions reach the fragment
 * through a TaskCall set on TeacherTaskListAdapter. Some actions open other screens with the task
 * id. Post and delete go to the presenter and return as postSuccess or deleteSuccess with the row
 * position. An RxBus subscription to RxTaskBean events reloads from page 1 on type 2 and redraws
 * one row on type 1.
 */
package ly.rrnjnx.com.module_task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wb.baselib.base.MvpFragment;
import com.wb.baselib.rx.RxBus;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.view.TopBarView;
import com.wb.rxbus.taskBean.RxTaskBean;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.adapter.TeacherTaskListAdapter;
import ly.rrnjnx.com.module_task.bean.TeachTaskList;
import ly.rrnjnx.com.module_task.call.TaskCall;
import ly.rrnjnx.com.module_task.mvp.contranct.TeacherTaskListContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.TeacherTaskListPresenter;
import ly.rrnjnx.com.module_task.ui.CommentListActivity;
import ly.rrnjnx.com.module_task.ui.SelectCourseListActivity;
import ly.rrnjnx.com.module_task.ui.SelectQuestTestListActivity;
import ly.rrnjnx.com.module_task.ui.TeacherAddTaskActivity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TeachTaskFragment extends MvpFragment<TeacherTaskListPresenter> implements TeacherTaskListContranct.TeacherTaskListView {
    private TopBarView stu_tskl_tb;
    private MultipleStatusView multiplestatusview;
    private ListView mListView;
    /**
     * Next page to request. Refresh and type 2 bus events reset it to 1, and only
     * SuccessTeacherTaskList increments it.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private TeacherTaskListAdapter mAdapter;
    private List<TeachTaskList> teachTaskListLists;
    /**
     * Kept so onDestroyViewLazy can stop the bus callback. Assigned only in registRx.
     */
    private Subscription subscription;
    private Observable observable;

    public static TeachTaskFragment newInstance() {
        TeachTaskFragment fragment = new TeachTaskFragment();
        return fragment;
    }

    @Override
    protected TeacherTaskListPresenter onCreatePresenter() {
        return new TeacherTaskListPresenter(this);
    }

    @Override
    public void showLoadView(String message) {
        // This pair uses a dialog, while ShowLoadView switches the status view to its loading
        // state.
        showLoadDiaLog(message);
    }

    @Override
    public void closeLoadView() {
        hidLoadDiaLog();
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.task_stutask_list_layout);
        stu_tskl_tb = (TopBarView) getViewById(R.id.stu_tskl_tb);
        multiplestatusview = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        multiplestatusview.showContent();
        // The loading state stays until SuccessTeacherTaskList or an error callback replaces it.
        multiplestatusview.showLoading();
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, getActivity());
        mListView = (ListView) getViewById(R.id.p_lv);
        teachTaskListLists = new ArrayList<>();
        mAdapter = new TeacherTaskListAdapter(teachTaskListLists, getActivity());
        mListView.setAdapter(mAdapter);
        // The first page is requested once, when the view is created. onResumeLazy does not
        // reload.
        mPresenter.getTeacherTaskList(page, "10");
        setListener();
        // Comes after the adapter and list view exist, because the bus callback uses both.
        registRx();
    }
    /**
     * 注册监听
     */
    private void registRx() {
        //订阅
        observable = RxBus.getDefault().register(RxTaskBean.class);
        // The callback runs on the main thread because it touches the adapter and the ListView.
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxTaskBean>() {
                    @Override
                    public void call(RxTaskBean rxTaskBean) {
                        // 2: task created, reload list; 1: task edited, update its item
                        if (rxTaskBean.getTaskType() == 2) {
                            // Resetting to 1 makes SuccessTeacherTaskList clear the old rows, so
                            // the list restarts from its first page.
                            page = 1;
                            mPresenter.getTeacherTaskList(page, "10");
                        }else if (rxTaskBean.getTaskType() == 1){
                            // Redraws only the row at the event's position through the adapter.
                            // page and the other rows stay as they are.
                            mAdapter.upEditTaskItem(mListView, rxTaskBean.getPostion(), rxTaskBean);
                        }
                    }
                });
    }
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // subscription is set in onCreateViewLazy, which builds this view. The check stops it from
        // being unsubscribed twice.
        if (!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    /**
     * Page 1 replaces the rows and later pages append. For example, after a refresh, ten rows
     * replace the list and page becomes 2.
     */
    @Override
    public void SuccessTeacherTaskList(List<TeachTaskList> list) {
        if (page == 1) {
            teachTaskListLists.clear();
        }
        teachTaskListLists.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        page++;
    }

    /**
     * isTrue means no further pages, so load-more is marked finished and disabled. When isTrue is
     * false, load-more is enabled again. Both animations are ended in either case.
     */
    @Override
    public void isLoadData(boolean isTrue) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isTrue);
        if (isTrue) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
    }

    @Override
    public void postSuccess(int position) {
        // Only the row at position is redrawn, and the list data is not changed here.
        mAdapter.upItem(mListView, position);
    }

    @Override
    public void deleteSuccess(int position) {
        // position is the index given to deleteTask and is used directly as the index into
        // teachTaskListLists.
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
        showMsg(msg);
    }

    /**
     * No reload on resume. The list changes only through refresh, load-more, bus events and the
     * post or delete callbacks.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

    }

    @Override
    protected void setListener() {
        super.setListener();
        // The right button opens TeacherAddTaskActivity with no extras, unlike editTask, which
        // sets isEditTask.
        stu_tskl_tb.showRNoBMore("任务", "新建任务", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivityUtil.toNextActivity(getActivity(), TeacherAddTaskActivity.class);
            }
        });
        //刷新相关监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                mPresenter.getTeacherTaskList(page, "10");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps page, which was already advanced past the last page delivered.
                mPresenter.getTeacherTaskList(page, "10");
            }
        });
        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadView();
                // A failed load did not advance page, so the retry asks for the same page.
                mPresenter.getTeacherTaskList(page, "10");
            }
        });
        // The adapter's row actions are handled here.
        mAdapter.setmCall(new TaskCall() {
            @Override
            public void selectCourse(String courseId) {
                // The parameter named courseId carries the id handed in by the adapter and is sent
                // under the key task_id.
                ToActivityUtil.toNextActivity(getActivity(),SelectCourseListActivity.class,
                        new String[][]{{"task_id",courseId}});
            }

            @Override
            public void selectTest(String taskId) {
                ToActivityUtil.toNextActivity(getActivity(),SelectQuestTestListActivity.class,
                        new String[][]{{"task_id",taskId}});
            }

            @Override
            public void postTask(TeachTaskList taskList, int position) {
                // The presenter's result comes back as postSuccess with the same position.
                mPresenter.postTask(taskList.getId(),position);
            }
            @Override
            public void editTask(TeachTaskList taskList,int position) {
                // Starts TeacherAddTaskActivity in edit mode. The extras are the isEditTask flag,
                // the TeachTaskList bean and its row position under taskListPostion.
                Intent intent = new Intent(getActivity(),TeacherAddTaskActivity.class);
                intent.putExtra("isEditTask",true);
                intent.putExtra("TaskBean",taskList);
                intent.putExtra("taskListPostion",position);
                startActivity(intent);
            }

            @Override
            public void deleteTask(TeachTaskList taskList, int position) {
                // The presenter's result comes back as deleteSuccess with the same position, which
                // removes that row.
                mPresenter.deleteTask(taskList.getId(),position);
            }

            @Override
            public void postTl(TeachTaskList taskList) {
                // Opens the comment list for this task under the key taskId.
                ToActivityUtil.toNextActivity(getActivity(),CommentListActivity.class,
                        new String[][]{{"taskId",taskList.getId()}});
            }
        });
    }
}
