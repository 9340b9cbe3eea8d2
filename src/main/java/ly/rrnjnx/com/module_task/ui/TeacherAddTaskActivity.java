/*
 * Creates a task or edits one, depending on the "isEditTask" extra, using a title field and a
 * content field. In edit mode initView fills both fields from the serialized task and remembers
 * its row position. save checks the title and then the content for non-empty trimmed text, and
 * calls editTask with the task id or calls addTask. On success it posts an RxTaskBean over RxBus
 * and finishes. It extends MvpActivity directly, unlike the StatusViewActivity screens, so it has
 * no status view and loads nothing.
 */
package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.rx.RxBus;
import com.wb.baselib.view.TopBarView;
import com.wb.rxbus.taskBean.RxTaskBean;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.bean.TeachTaskList;
import ly.rrnjnx.com.module_task.mvp.contranct.TeacherAddTaskContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.TeacherAddTaskPresenter;

//新建、编辑任务
public class TeacherAddTaskActivity extends MvpActivity<TeacherAddTaskPresenter> implements TeacherAddTaskContranct.TeacherAddTaskView {
    private TopBarView topBarView;
    private EditText titleEt;
    private EditText contentEt;
    /** Editing: the task (extra "TaskBean") and its row in the list (extra "taskListPostion"). */
    private boolean isEditTask;
    private TeachTaskList task;
    private int position;

    @Override
    protected TeacherAddTaskPresenter onCreatePresenter() {
        return new TeacherAddTaskPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_add_layout);
        topBarView = getViewById(R.id.add_tb);
        titleEt = getViewById(R.id.task_title_et);
        contentEt = getViewById(R.id.task_content_et);
        isEditTask = getIntent().getBooleanExtra("isEditTask", false);
        if (isEditTask) {
            task = (TeachTaskList) getIntent().getSerializableExtra("TaskBean");
            // Defaults to row 0 when the extra is missing; the value is only sent back in the edit
            // event.
            position = getIntent().getIntExtra("taskListPostion", 0);
            titleEt.setText(task.getTitle());
            contentEt.setText(task.getContent());
        }
    }

    @Override
    protected void setListener() {
        topBarView.showLBackATitle(v -> finish(), isEditTask ? "编辑任务" : "新建任务");
        getViewById(R.id.task_save_tv).setOnClickListener(v -> save());
    }

    private void save() {
        String title = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();
        // The title is checked first, so when both fields are empty only the title prompt shows.
        if (TextUtils.isEmpty(title)) {
            showToast("请输入任务标题");
        } else if (TextUtils.isEmpty(content)) {
            showToast("请输入任务内容");
        } else if (isEditTask) {
            mPresenter.editTask(task.getId(), title, content);
        } else {
            mPresenter.addTask(title, content);
        }
    }

    /**
     * Left empty: all of the data comes from the intent in initView.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void SuccessTask() {
        // 1: the edited row takes the new text; 2: the list reloads with the new task
        RxBus.getDefault().post(isEditTask ? new RxTaskBean(1, position, titleEt.getText().toString().trim(),
                contentEt.getText().toString().trim()) : new RxTaskBean(2));
        showToast("保存成功");
        finish();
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
