/*
 * Passes ChoseActivity the strings "taskId" and "选择课程" and the number 2, and gives it a
 * ChosePresenter built on ChoseCourseModel.
 */
package ly.rrnjnx.com.module_task.ui;

import ly.rrnjnx.com.module_task.mvp.model.ChoseCourseModel;
import ly.rrnjnx.com.module_task.mvp.presenter.ChosePresenter;

//选课：勾选即加入任务，取消即移出
public class ChoseCourseActivity extends ChoseActivity {
    public ChoseCourseActivity() {
        super("taskId", "选择课程", 2);
    }

    @Override
    protected ChosePresenter<?, ?> onCreatePresenter() {
        return new ChosePresenter<>(this, new ChoseCourseModel());
    }
}
