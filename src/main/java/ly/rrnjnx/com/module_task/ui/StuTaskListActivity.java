/*
 * Lists the items of one task, either courses or question tests, in a paged list with
 * pull-to-refresh. The task id and a comment count come from the launching intent. The presenter
 * loads pages and answers through SuccessData plus isLoadData, or through one of the status
 * callbacks. The page counter decides whether a result replaces the list or extends it. When the
 * count is not "0", a comment header row is added above the items. That shifts every click
 * position by one, and the item click handler corrects for it. A tapped row routes by its
 * is_course flag.
 */
package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.adapter.StuTaskInfoListAdapter;
import ly.rrnjnx.com.module_task.bean.CoursePaperListBean;
import ly.rrnjnx.com.module_task.mvp.contranct.StuTaskListContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.StuTaskListPresenter;

//作业列表页
public class StuTaskListActivity extends MvpActivity<StuTaskListPresenter> implements StuTaskListContranct.StuTaskListView{
    private TopBarView stu_tskl_tb;
    private ListView mListView;
    /**
     * Rows shown by the list. The list is handed to the adapter and changed in place, with each
     * change followed by notifyDataSetChanged.
     */
    private List<CoursePaperListBean> teachTaskListLists;
    private StuTaskInfoListAdapter mAdapter;
    private MultipleStatusView multiplestatusview;
    /**
     * Number of the next page to request. It starts at 1, is reset on refresh and goes up after
     * each successful page.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private String taskId;
    /**
     * The "count" intent extra, compared as text. Any value other than "0" adds the comment header
     * and shifts click positions.
     */
    private String count;


    @Override
    protected StuTaskListPresenter onCreatePresenter() {
        return new StuTaskListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_stutask_list_layout);
        stu_tskl_tb = getViewById(R.id.stu_tskl_tb);
        taskId = getIntent().getStringExtra("taskId");
        count = getIntent().getStringExtra("count");
        multiplestatusview = getViewById(R.id.multiplestatusview);
        // Sets the loading state and then the content state in turn before any request is made.
        multiplestatusview.showLoading();
        multiplestatusview.showContent();
        refreshLayout = getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout,this);
        mListView = (ListView)getViewById( R.id.p_lv);

        teachTaskListLists = new ArrayList<>();
        mAdapter = new StuTaskInfoListAdapter(teachTaskListLists,this);
        mListView.setAdapter(mAdapter);
        // Requests the first page and attaches the listeners before the optional header is added.
        mPresenter.getStuTaskInfoList(taskId,page);
        setListener();
        if (!count.equals("0")) {
            // The header opens CommentListActivity for this task. It takes list position 0, so
            // data rows start at position 1.
            View header = LayoutInflater.from(this).inflate(R.layout.stutaskcomment, null);
            mListView.addHeaderView(header);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToActivityUtil.toNextActivity(StuTaskListActivity.this,CommentListActivity.class,new String[][]{{"taskId",taskId}});
                }
            });
        }
    }

    @Override
    protected void setListener() {
        // Title bar with a back action that closes the screen and the fixed title "任务列表".
        stu_tskl_tb.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },"任务列表");

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 so the result replaces the list.
                page = 1;
                mPresenter.getStuTaskInfoList(taskId,page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Sends the current page, which already points past the last loaded one.
                mPresenter.getStuTaskInfoList(taskId,page);
            }
        });

        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadView();
                // Asks again for the page that failed, because page only advances on success.
                mPresenter.getStuTaskInfoList(taskId,page);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a header present, the click position counts the header, so 1 is subtracted.
                // For example, a tap on position 3 reads row index 2.
                if (!count.equals("0")) {
                    String courseid = teachTaskListLists.get(position - 1).getId();
                    CoursePaperListBean bean = (CoursePaperListBean) parent.getItemAtPosition(position - 1);
                    // An is_course of "1" opens the course detail route with the row id. Any other
                    // value opens the question test route with questType 2.
                    if (teachTaskListLists.get(position-1).getIs_course().equals("1")) {
                        ARouter.getInstance().build("/course/class_info")
                                .withString("course_id",courseid)
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/questiontest/test")
                                .withString("questId",courseid)
                                .withInt("questType",2)
                                .navigation();
                    }


                } else {
                    // Without a header, the click position is used as the row index directly.
                    String courseid = teachTaskListLists.get(position).getId();
                    CoursePaperListBean bean = (CoursePaperListBean) parent.getItemAtPosition(position);
                    if (teachTaskListLists.get(position).getIs_course().equals("1")) {
                        ARouter.getInstance().build("/course/class_info")
                                .withString("course_id",courseid)
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/questiontest/test")
                                .withString("questId",courseid)
                                .withInt("questType",2)
                                .navigation();

                    }

                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    @Override
    public void isLoadData(boolean isLoadData) {
        // Ends both the refresh and load-more animations. True means no more pages, so load more
        // is finished and disabled; false enables it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isLoadData);
        refreshLayout.setEnableLoadmore(!isLoadData);
    }

    @Override
    public void SuccessData(List<CoursePaperListBean> list) {
        // Page 1 marks a fresh load, so earlier rows are cleared before the new ones are added.
        if (page == 1) {
            teachTaskListLists.clear();
        }
        teachTaskListLists.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        // The counter only moves on success, so load more asks for the next unseen page.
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
