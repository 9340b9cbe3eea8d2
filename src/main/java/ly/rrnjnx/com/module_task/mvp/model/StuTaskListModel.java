/*
 * Fetches one page of a task's courses and papers for a student, keyed by task_id and typed as
 * CoursePaperBean.
 */
package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import ly.rrnjnx.com.module_task.bean.CoursePaperBean;
import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.mvp.contranct.StuTaskListContranct;

import rx.Observable;

public class StuTaskListModel implements StuTaskListContranct.StuTaskListModel {
    @Override
    public Observable<Result<CoursePaperBean>> getStuTaskInfoList(String taskId, int page) {
        // page_count is fixed at 10 here, so PageObserver's fewer-than-10 rule marks the last
        // page.
        return TaskApiEngine.getInstance().getApiService().getStuTaskInfoList(TaskParams.of("task_id", taskId, "page", page + "", "page_count", "10"))
                .compose(RxSchedulers.<Result<CoursePaperBean>>switchThread());
    }
}
