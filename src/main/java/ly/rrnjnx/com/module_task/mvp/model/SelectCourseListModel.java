/*
 * Requests for the courses a task already has, 10 per page, and for taking one of them out of the
 * task.
 */
package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import ly.rrnjnx.com.module_task.bean.CourseListBean;
import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.mvp.contranct.SelectCourseListContranct;

import rx.Observable;

public class SelectCourseListModel implements SelectCourseListContranct.SelectCourseListModel {
    @Override
    public Observable<Result<CourseListBean>> getSelectCourseList(String taskId, int page) {
        return TaskApiEngine.getInstance().getApiService().getSelectCourseList(TaskParams.of("task_id", taskId, "page", page + "", "page_count", "10"))
                .compose(RxSchedulers.<Result<CourseListBean>>switchThread());
    }

    @Override
    public Observable<Result<Object>> delectSelectCourse(String taskId, String courseId) {
        // Removal reuses ChoseCourseModel with isAdd false, so it sends the same task_id and
        // course_id form to the same endpoint as unticking a course in the chooser.
        return new ChoseCourseModel().addOrDelect(taskId, courseId, false);
    }
}
