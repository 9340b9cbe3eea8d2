/*
 * Requests behind the teacher's task list: one page of tasks, publishing a task, and deleting one.
 * Each form is sorted by TaskParams.of, and each result goes through RxSchedulers.switchThread.
 */
package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import ly.rrnjnx.com.module_task.bean.TeachTaskBean;
import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.mvp.contranct.TeacherTaskListContranct;

import rx.Observable;

public class TeacherTaskListModel implements TeacherTaskListContranct.TeacherTaskListModel {
    @Override
    public Observable<Result<TeachTaskBean>> getTeacherTaskList(int page, String pageCount) {
        // The page size comes from the caller as text instead of being fixed at 10.
        return TaskApiEngine.getInstance().getApiService().getTeacherTaskList(TaskParams.of("page", page + "", "page_count", pageCount))
                .compose(RxSchedulers.<Result<TeachTaskBean>>switchThread());
    }

    @Override
    public Observable<Result<Object>> postTask(String taskId) {
        // Publishing needs only the task id.
        return TaskApiEngine.getInstance().getApiService().postTask(TaskParams.of("task_id", taskId))
                .compose(RxSchedulers.<Result<Object>>switchThread());
    }

    @Override
    public Observable<Result<Object>> deleteTask(String taskId) {
        // Deleting sends the same single-field form as publishing but goes to a different
        // endpoint.
        return TaskApiEngine.getInstance().getApiService().deleteTask(TaskParams.of("task_id", taskId))
                .compose(RxSchedulers.<Result<Object>>switchThread());
    }
}
