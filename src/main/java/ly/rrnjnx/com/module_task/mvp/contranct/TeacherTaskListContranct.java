/*
 * Defines the teacher's task list. The presenter pages through the tasks, publishes one and
 * deletes one. The model takes only task ids, while the presenter also keeps the row position so
 * postSuccess and deleteSuccess can point the view at that row.
 */
package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.TeachTaskBean;
import ly.rrnjnx.com.module_task.bean.TeachTaskList;

import rx.Observable;

public interface TeacherTaskListContranct {
    abstract class TeacherTaskListPresenter extends BasePreaenter<TeacherTaskListView, TeacherTaskListModel> {
        /**
         * The page size is a String, as in the student's list.
         */
        public abstract void getTeacherTaskList(int page, String pageCount);

        /**
         * position is not sent to the model. It comes back to the view through postSuccess.
         */
        public abstract void postTask(String taskId, int position);

        public abstract void deleteTask(String taskId, int position);
    }

    interface TeacherTaskListModel extends BaseModel {
        Observable<Result<TeachTaskBean>> getTeacherTaskList(int page, String pageCount);

        Observable<Result<Object>> postTask(String taskId);

        Observable<Result<Object>> deleteTask(String taskId);
    }

    interface TeacherTaskListView extends PageView {
        void SuccessTeacherTaskList(List<TeachTaskList> list);

        void postSuccess(int position);

        /**
         * Carries the position given to deleteTask, so the view knows which row to take out.
         */
        void deleteSuccess(int position);
    }
}
