/*
 * Shows the papers already set for one task in a paged, two-column grid with pull-to-refresh. The
 * presenter loads pages and reports back through SuccessList plus isLoadData, or through one of
 * the status callbacks. The shared page counter decides whether a result replaces the grid or is
 * appended to it. Pull-to-refresh, a retry tap and an RxBus event of task type 3 all call
 * getQuestionTestList again. A paper delete goes through the presenter and comes back as
 * SuceessDelect with the same index. Grid taps, the adapter's select action and the title bar each
 * open another screen.
 */
package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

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
import ly.rrnjnx.com.module_task.adapter.SelectQuestionTestAdapter;
import ly.rrnjnx.com.module_task.bean.PaperListData;
import ly.rrnjnx.com.module_task.call.SelectqtCall;
import ly.rrnjnx.com.module_task.mvp.contranct.SelectQuestTestListContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.SelectQuestTestListPresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

//已出课题
public class SelectQuestTestListActivity extends MvpActivity<SelectQuestTestListPresenter> implements SelectQuestTestListContranct.SelectQuestTestListView{
    private TopBarView stu_tskl_tb;
    private GridView mGridView;
    /**
     * Items backing the grid. The list is handed to the adapter in initView and changed in place,
     * with each change followed by notifyDataSetChanged.
     */
    private List<PaperListData> teachTaskListLists;
    private SelectQuestionTestAdapter mAdapter;
    private MultipleStatusView multiplestatusview;
    /**
     * Number of the next page to request. It starts at 1, is reset to 1 before a full reload and
     * goes up by one after each successful page.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from the "task_id" intent extra and used for list requests, deletes, the adapter and
     * the new-paper screen.
     */
    private String task_id;
    /**
     * Kept so onDestroy can stop the bus subscription made in registRx.
     */
    private Subscription subscription;
    private Observable observable;

    @Override
    protected SelectQuestTestListPresenter onCreatePresenter() {
        return new SelectQuestTestListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_selectqtlist_layout);
        stu_tskl_tb = getViewById(R.id.select_tb);
        task_id = getIntent().getStringExtra("task_id");
        multiplestatusview = getViewById(R.id.multiplestatusview);
        // Sets the loading state and then the content state in turn before any request is made.
        multiplestatusview.showLoading();
        multiplestatusview.showContent();
        refreshLayout = getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout,this);
        mGridView = getViewById( R.id.p_gv);
        mGridView.setNumColumns(2);
        teachTaskListLists = new ArrayList<>();
        // Unlike the course list adapter, this adapter also receives the task id.
        mAdapter = new SelectQuestionTestAdapter(teachTaskListLists,this,task_id);
        mGridView.setAdapter(mAdapter);
        // The first page is requested before the listeners are attached and before the bus
        // subscription.
        mPresenter.getQuestionTestList(task_id,page);
        setListener();
        registRx();
    }

    /**
     * Listens for RxTaskBean events on the main thread. Only task type 3 reloads the grid,
     * starting from page 1.
     */
    private void registRx() {
        observable = RxBus.getDefault().register(RxTaskBean.class);
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxTaskBean>() {
                    @Override
                    public void call(RxTaskBean rxTaskBean) {
                        if (rxTaskBean.getTaskType() == 3) {
                            // Resets the page first so SuccessList replaces the old items instead
                            // of appending to them.
                            page = 1;
                            mPresenter.getQuestionTestList(task_id,page);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!subscription.isUnsubscribed()){
            // Ends the subscription so that bus events stop reaching a destroyed activity.
            subscription.unsubscribe();
        }
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getQuestionTestList(task_id,page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The current page value already points one past the last loaded page.
                mPresenter.getQuestionTestList(task_id,page);
            }
        });

        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadView();
                // Requests the page that failed again, because page only advances on success.
                mPresenter.getQuestionTestList(task_id,page);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the tapped item from the adapter through the grid, then opens its
                // questions with the "paper_id" extra.
                PaperListData bean = (PaperListData) parent.getItemAtPosition(position);
                ToActivityUtil.toNextActivity(SelectQuestTestListActivity.this,TaskQuestTestListActivity.class,
                        new String[][]{{"paper_id",bean.getId()}});
            }
        });
        // Adapter actions. A delete forwards the paper id and index to the presenter with the task
        // id. A select opens ChoseQuestTestActivity with the paper id as "pId".
        mAdapter.setmCall(new SelectqtCall() {
            @Override
            public void delectpaper(String paper_id, int position) {
                mPresenter.delectPaper(task_id,paper_id,position);
            }

            @Override
            public void selectQt(String paper_id) {
                ToActivityUtil.toNextActivity(SelectQuestTestListActivity.this,ChoseQuestTestActivity.class,new String[][]{{"pId",paper_id}});
            }
        });

    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Title bar: the left action closes this screen, and the right action opens
        // TaskAddQuestionTestActivity with the task id.
        stu_tskl_tb.showRMore("选题", "新建试卷", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToActivityUtil.toNextActivity(SelectQuestTestListActivity.this, TaskAddQuestionTestActivity.class,new String[][]{{"taskId",task_id}});
            }
        });
    }


    @Override
    public void isLoadData(boolean isLoadData) {
        // Stops both the refresh and load-more animations. True disables load more because there
        // are no further pages; false enables it again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isLoadData);
        refreshLayout.setEnableLoadmore(!isLoadData);
    }

    @Override
    public void SuccessList(List<PaperListData> list) {
        // Page 1 marks a fresh load, so earlier items are cleared before the new ones are added.
        // For example, page 1 with 6 papers fills the grid and sets page to 2.
        if (page == 1) {
            teachTaskListLists.clear();
        }
        teachTaskListLists.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        page++;
    }

    @Override
    public void SuceessDelect(int position) {
        // The index comes from the adapter's delectpaper call, passed back through the presenter.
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

}
