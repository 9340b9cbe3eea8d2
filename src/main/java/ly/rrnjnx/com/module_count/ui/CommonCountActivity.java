/*
 * Reads the three ids in initView and asks the presenter for the statistics in load. On success it
 * gives the whole bean to one CommonCountAdapter on the list and then switches the status view to
 * its content. A tap on a student comes back through the adapter's callback and opens a dialog.
 */
package ly.rrnjnx.com.module_count.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wb.baselib.view.MyGrideView;
import com.wb.baselib.view.TopBarView;

import ly.rrnjnx.com.module_count.R;
import ly.rrnjnx.com.module_count.adapter.CommonCountAdapter;
import ly.rrnjnx.com.module_count.adapter.StuAnswerAdapter;
import ly.rrnjnx.com.module_count.bean.CommonCountBean;
import ly.rrnjnx.com.module_count.bean.StudentListBean;
import ly.rrnjnx.com.module_count.mvp.contranct.CommonCountContranct;
import ly.rrnjnx.com.module_count.mvp.presenter.CommonCountPresenter;
import ly.rrnjnx.com.module_task.ui.StatusViewActivity;

/**
 * The statistics of a task's course (extras taskId, courseId, type): completion, who has not
 * finished, each practice question's right percent, and the students; a student opens their
 * answers.
 */
@Route(path = "/count/commoncount")
public class CommonCountActivity extends StatusViewActivity<CommonCountPresenter> implements CommonCountContranct.CommonCountView {
    private TopBarView topBarView;
    private ListView mListView;
    private String taskId;
    private String courseId;
    private String type;

    @Override
    protected CommonCountPresenter onCreatePresenter() {
        return new CommonCountPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.count_common_activity);
        taskId = getIntent().getStringExtra("taskId");
        courseId = getIntent().getStringExtra("courseId");
        type = getIntent().getStringExtra("type");
        topBarView = getViewById(R.id.count_tb);
        mListView = getViewById(R.id.count_lv);
    }

    @Override
    protected void setListener() {
        topBarView.showLBackATitle(v -> finish(), "统计");
    }

    @Override
    protected void load() {
        // load passes the extras as they were read, so a missing extra goes into the request as
        // null.
        mPresenter.getCommonCount(taskId, courseId, type);
    }

    @Override
    public void SuccessData(CommonCountBean bean) {
        CommonCountAdapter adapter = new CommonCountAdapter(bean, this);
        // The adapter calls showStudent with the tapped student, which matches CommonCountCall's
        // single method.
        adapter.setmCall(this::showStudent);
        mListView.setAdapter(adapter);
        // showContent runs after the adapter is set, so the content state appears with its list
        // already filled.
        multiplestatusview.showContent();
    }

    /** The student's mark on each question (numbered as in the question grid). */
    private void showStudent(StudentListBean student) {
        MyGrideView grid = new MyGrideView(this);
        // With six columns, a student with 14 marks fills rows of 6, 6 and 2.
        grid.setNumColumns(6);
        grid.setAdapter(new StuAnswerAdapter(student.getQuestion_list(), this));
        // A null listener on the close button still dismisses the dialog, as AlertDialog does for
        // any of its buttons.
        new AlertDialog.Builder(this).setTitle(student.getName() + "的答题").setView(grid)
                .setPositiveButton("关闭", null).show();
    }
}
