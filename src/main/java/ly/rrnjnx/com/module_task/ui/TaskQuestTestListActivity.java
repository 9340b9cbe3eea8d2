package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.classic.common.MultipleStatusView;
import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_questiontest.adapter.QuestionTestAdapter;
import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.mvp.contranct.TaskQuestTestListContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.TaskQuestTestListPresenter;

//试卷题目：老师查看，带答案和解析
public class TaskQuestTestListActivity extends MvpActivity<TaskQuestTestListPresenter> implements TaskQuestTestListContranct.TaskQuestTestListView {
    private TopBarView topBarView;
    private MultipleStatusView multiplestatusview;
    private QuestionTestAdapter mAdapter;
    private String paperId;

    @Override
    protected TaskQuestTestListPresenter onCreatePresenter() {
        return new TaskQuestTestListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_chose_layout);
        paperId = getIntent().getStringExtra("paper_id");
        topBarView = getViewById(R.id.chose_tb);
        multiplestatusview = getViewById(R.id.multiplestatusview);
        ListView listView = getViewById(R.id.p_lv);
        mAdapter = new QuestionTestAdapter(new ArrayList<QuestionListData>(), this);
        listView.setAdapter(mAdapter);
        multiplestatusview.showLoading();
        mPresenter.getPaperQuestionList(paperId);
    }

    @Override
    protected void setListener() {
        topBarView.showLBackATitle(v -> finish(), "试卷题目");
        multiplestatusview.setOnRetryClickListener(v -> {
            ShowLoadView();
            mPresenter.getPaperQuestionList(paperId);
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void SuccessData(List<QuestionListData> list) {
        mAdapter.setResult(list);
        multiplestatusview.showContent();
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
