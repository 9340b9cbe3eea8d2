package ly.rrnjnx.com.module_task.mvp.presenter;

import ly.rrnjnx.com.module_task.mvp.contranct.TeacherAddTaskContranct;
import ly.rrnjnx.com.module_task.mvp.model.TeacherAddTaskModel;

/** Saves a new task, or the changes to one. */
public class TeacherAddTaskPresenter extends TeacherAddTaskContranct.TeacherAddTaskPresenter {

    public TeacherAddTaskPresenter(TeacherAddTaskContranct.TeacherAddTaskView mView) {
        this.mView = mView;
        mModel = new TeacherAddTaskModel();
    }

    @Override
    public void addTask(String title, String content) {
        addSubscribe(mModel.addTask(title, content).subscribe(saving()));
    }

    @Override
    public void editTask(String taskId, String title, String content) {
        addSubscribe(mModel.editTask(taskId, title, content).subscribe(saving()));
    }

    /** The save behind the "保存中..." dialog; the screen is told when the task is saved. */
    private ActionObserver saving() {
        return new ActionObserver(mView, "保存中...") {
            @Override
            void done() {
                mView.SuccessTask();
            }
        };
    }
}
