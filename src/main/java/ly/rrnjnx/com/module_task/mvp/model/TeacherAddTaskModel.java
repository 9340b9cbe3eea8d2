/*
 * Requests that create a task from a title and content, or change an existing task's title and
 * content.
 */
package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.mvp.contranct.TeacherAddTaskContranct;

import rx.Observable;

public class TeacherAddTaskModel implements TeacherAddTaskContranct.TeacherAddTaskModel {
    @Override
    public Observable<Result<Object>> addTask(String title, String content) {
        return TaskApiEngine.getInstance().getApiService().addTask(TaskParams.of("title", title, "content", content))
                .compose(RxSchedulers.<Result<Object>>switchThread());
    }

    @Override
    public Observable<Result<Object>> editTask(String taskId, String title, String content) {
        // Editing sends the same title and content fields as adding, plus task_id to name the task
        // that changes.
        return TaskApiEngine.getInstance().getApiService().editTask(TaskParams.of("task_id", taskId, "title", title, "content", content))
                .compose(RxSchedulers.<Result<Object>>switchThread());
    }
}
