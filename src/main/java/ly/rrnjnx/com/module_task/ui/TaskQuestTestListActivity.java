/*
 * Shows the questions of a paper whose id comes from the "paper_id" extra, reusing
 * QuestionTestAdapter from the question-test module. The first load runs through
 * StatusViewActivity. SuccessData hands the rows to the adapter and swaps the loading view for the
 * content. A back button is the only action on the screen.
 */
package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_questiontest.adapter.QuestionTestAdapter;
import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.mvp.contranct.TaskQuestTestListContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.TaskQuestTestListPresenter;

//试卷题目：老师查看，带答案和解析
public class TaskQuestTestListActivity extends StatusViewActivity<TaskQuestTestListPresenter> implements TaskQuestTestListContranct.TaskQuestTestListView {
    private TopBarView topBarView;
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
        ListView listView = getViewById(R.id.p_lv);
        // Starts with an empty list; rows arrive only through setResult.
        mAdapter = new QuestionTestAdapter(new ArrayList<QuestionListData>(), this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void load() {
        mPresenter.getPaperQuestionList(paperId);
    }

    @Override
    protected void setListener() {
        topBarView.showLBackATitle(v -> finish(), "试卷题目");
    }

    @Override
    public void SuccessData(List<QuestionListData> list) {
        mAdapter.setResult(list);
        multiplestatusview.showContent();
    }
}
