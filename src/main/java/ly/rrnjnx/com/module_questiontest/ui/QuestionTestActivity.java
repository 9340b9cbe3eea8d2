/*
 * Reads the questId and questType it was started with, loads the questions through the presenter,
 * and lists them with a QuestionTestAdapter over its own questions list. A single bottom button
 * submits while the test is unmarked and finishes the screen once it is marked. After
 * SuccessSubmit the adapter shows the server's marked copies and a header line shows the score.
 */
package ly.rrnjnx.com.module_questiontest.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_questiontest.R;
import ly.rrnjnx.com.module_questiontest.adapter.QuestionTestAdapter;
import ly.rrnjnx.com.module_questiontest.bean.AnswerResultBean;
import ly.rrnjnx.com.module_questiontest.mvp.contranct.QuestionTestContranct;
import ly.rrnjnx.com.module_questiontest.mvp.presenter.QuestionTestPresenter;
import ly.rrnjnx.com.module_task.ui.StatusViewActivity;

/**
 * The question test: questId with questType 1 (a lesson's practice) or 2 (a task paper). The
 * answers go to the server, which marks them; the screen then shows the score and each question's
 * right answer and analysis.
 */
@Route(path = "/questiontest/test")
public class QuestionTestActivity extends StatusViewActivity<QuestionTestPresenter> implements QuestionTestContranct.QuestionTestView {
    private TopBarView qt_tb;
    private TextView resultTv;
    private TextView submitTv;
    private QuestionTestAdapter mAdapter;
    /**
     * The adapter reads this same list object, so filling it and notifying refreshes the rows
     * until setResult replaces the adapter's list.
     */
    private final List<QuestionListData> questions = new ArrayList<>();
    private String questId;
    private int questType;
    private boolean marked;

    @Override
    protected QuestionTestPresenter onCreatePresenter() {
        return new QuestionTestPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.questiontest_activity);
        questId = getIntent().getStringExtra("questId");
        // Without a questType extra the screen is handled as type 1.
        questType = getIntent().getIntExtra("questType", 1);
        qt_tb = getViewById(R.id.qt_tb);
        resultTv = getViewById(R.id.qt_result_tv);
        submitTv = getViewById(R.id.qt_submit_tv);
        ListView listView = getViewById(R.id.qt_lv);
        mAdapter = new QuestionTestAdapter(questions, this);
        listView.setAdapter(mAdapter);
        // The button stays hidden until the questions arrive, so nothing can be submitted before
        // then.
        submitTv.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // The title depends on the type: type 2 gets one title and every other value the other.
        qt_tb.showLBackATitle(v -> finish(), questType == 2 ? "作业试卷" : "课后练习");
        submitTv.setOnClickListener(v -> {
            // Once marked, the button only closes the screen.
            if (marked) {
                finish();
            } else if (mAdapter.getAnswers().isEmpty()) {
                showToast("请先作答");
            } else {
                // The adapter's live map is sent, holding the letters in option order for each
                // answered question.
                mPresenter.submitAnswer(questId, questType, mAdapter.getAnswers());
            }
        });
    }

    @Override
    protected void load() {
        mPresenter.getQuestionList(questId, questType);
    }

    @Override
    public void SuccessData(List<QuestionListData> list) {
        // The contents are replaced in place instead of assigning a new list, because the adapter
        // keeps this list object.
        questions.clear();
        questions.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        submitTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void SuccessSubmit(AnswerResultBean result) {
        // Set before the UI changes, so any tap from now on finishes the screen.
        marked = true;
        mAdapter.setResult(result.getQuestion_list());
        resultTv.setVisibility(View.VISIBLE);
        // For example, score 80 with 8 right out of 10 shows the score and then 8/10.
        resultTv.setText("得分：" + result.getScore() + "    答对" + result.getRight_count() + "/" + result.getQuestion_count() + "题");
        submitTv.setText("完成");
    }
}
