/*
 * Lets a teacher name a new paper, tick questions from the question bank and save the paper to a
 * task. load fetches the whole bank, and SuccessData puts it in the list shared with
 * ChoseQuestionAdapter; ticks reach the chosen set only through the adapter's callback. Saving
 * needs a non-empty trimmed name and at least one tick. It then sends the task id from the
 * "taskId" extra, the name and the chosen ids in tick order. On success it announces the change
 * over RxBus and closes.
 */
package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.wb.baselib.rx.RxBus;
import com.wb.baselib.view.TopBarView;
import com.wb.rxbus.taskBean.RxTaskBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.adapter.ChoseQuestionAdapter;
import ly.rrnjnx.com.module_task.mvp.contranct.TaskAddQuestionTestContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.TaskAddQuestionTestPresenter;

//新建试卷：命名，从题库勾选题目，加入任务
public class TaskAddQuestionTestActivity extends StatusViewActivity<TaskAddQuestionTestPresenter> implements TaskAddQuestionTestContranct.TaskAddQuestionTestView {
    private TopBarView topBarView;
    private EditText nameEt;
    private ChoseQuestionAdapter mAdapter;
    private final List<QuestionListData> questions = new ArrayList<>();
    /** The ids of the questions ticked, in the order they were ticked. */
    private final Set<String> chosen = new LinkedHashSet<>();
    private String taskId;

    @Override
    protected TaskAddQuestionTestPresenter onCreatePresenter() {
        return new TaskAddQuestionTestPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_chose_layout);
        taskId = getIntent().getStringExtra("taskId");
        topBarView = getViewById(R.id.chose_tb);
        nameEt = getViewById(R.id.paper_name_et);
        // task_chose_layout is also used by TaskQuestTestListActivity; only this screen makes the
        // paper-name field visible.
        nameEt.setVisibility(View.VISIBLE);
        ListView listView = getViewById(R.id.p_lv);
        mAdapter = new ChoseQuestionAdapter(questions, this);
        listView.setAdapter(mAdapter);
        // A tap goes to the adapter by position; chosen itself changes only in the callback set in
        // setListener.
        listView.setOnItemClickListener((parent, view, position, id) -> mAdapter.chose(position));
    }

    @Override
    protected void load() {
        mPresenter.getQuestionBank();
    }

    @Override
    protected void setListener() {
        topBarView.showRMore("新建试卷", "保存", v -> finish(), v -> {
            String name = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast("请输入试卷名称");
            } else if (chosen.isEmpty()) {
                showToast("请选择题目");
            } else {
                // Sends a list copy of the set in the order the ids were first ticked, so later
                // ticks do not alter what was sent.
                mPresenter.addPaper(taskId, name, new ArrayList<>(chosen));
            }
        });
        mAdapter.setmCall((qtId, type, isChecked) -> {
            // Ticking an id twice keeps one entry; unticking an id that is not in the set does
            // nothing.
            if (isChecked) chosen.add(qtId);
            else chosen.remove(qtId);
        });
    }

    @Override
    public void SuccessData(List<QuestionListData> list) {
        // Replaced whole, because the bank comes in one request with no page number.
        questions.clear();
        questions.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
    }

    @Override
    public void SuccessPaper() {
        // 3: the task's papers reload
        RxBus.getDefault().post(new RxTaskBean(3));
        showToast("保存成功");
        finish();
    }
}
