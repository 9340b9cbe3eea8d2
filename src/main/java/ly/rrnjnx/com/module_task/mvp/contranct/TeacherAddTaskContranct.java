/*
 * Defines one form that both creates and edits a task. The presenter sends title and content, plus
 * the task id when editing. The view gets the same SuccessTask callback in both cases.
 */
package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.BaseView;
import com.wb.baselib.bean.Result;

import rx.Observable;

public interface TeacherAddTaskContranct {
    abstract class TeacherAddTaskPresenter extends BasePreaenter<TeacherAddTaskView, TeacherAddTaskModel> {
        public abstract void addTask(String title, String content);

        /**
         * This differs from addTask only by taskId, which names the task to change.
         */
        public abstract void editTask(String taskId, String title, String content);
    }

    interface TeacherAddTaskModel extends BaseModel {
        Observable<Result<Object>> addTask(String title, String content);

        Observable<Result<Object>> editTask(String taskId, String title, String content);
    }

    /**
     * This extends BaseView rather than the MvpView that the other contracts use.
     */
    interface TeacherAddTaskView extends BaseView {
        void SuccessTask();
    }
}
