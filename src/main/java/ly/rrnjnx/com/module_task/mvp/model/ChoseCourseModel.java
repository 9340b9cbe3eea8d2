/*
 * Server calls behind a task's course chooser: the courses the task may take, the rows taken out
 * of that reply, and adding or removing one course. Each request form is built by TaskParams.of
 * from key-value pairs. Each request is composed with RxSchedulers.switchThread before a presenter
 * subscribes to it.
 */
package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import java.util.List;
import java.util.Map;

import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.bean.CourseListBean;
import ly.rrnjnx.com.module_task.bean.CourseListData;
import ly.rrnjnx.com.module_task.mvp.contranct.ChoseContranct;

import rx.Observable;

public class ChoseCourseModel implements ChoseContranct.ChoseModel<CourseListBean, CourseListData> {
    @Override
    public Observable<Result<CourseListBean>> getList(String taskId) {
        return TaskApiEngine.getInstance().getApiService().getChoseCourseList(TaskParams.of("task_id", taskId))
                .compose(RxSchedulers.<Result<CourseListBean>>switchThread());
    }

    @Override
    public List<CourseListData> rows(CourseListBean data) {
        // The bean's course list is returned as it is; ListObserver treats a null or empty list as
        // no data.
        return data.getCourse_list();
    }

    @Override
    public Observable<Result<Object>> addOrDelect(String taskId, String id, boolean isAdd) {
        Map<String, String> params = TaskParams.of("task_id", taskId, "course_id", id);
        // isAdd picks the endpoint, and both endpoints get the same task_id and course_id form.
        return (isAdd ? TaskApiEngine.getInstance().getApiService().addCourse(params) : TaskApiEngine.getInstance().getApiService().delectCourse(params))
                .compose(RxSchedulers.<Result<Object>>switchThread());
    }
}
