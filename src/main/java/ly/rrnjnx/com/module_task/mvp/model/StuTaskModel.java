/*
 * Fetches one page of the student's task list, with the page size chosen by the caller.
 */
package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import ly.rrnjnx.com.module_task.bean.StuTaskBean;
import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.mvp.contranct.StuTaskContranct;

import rx.Observable;

public class StuTaskModel implements StuTaskContranct.StuTaskModel {
    @Override
    public Observable<Result<StuTaskBean>> getStuTaskList(int page, String pageCount) {
        // Only page and page_count are sent, with no task_id. pageCount goes out as the text it is
        // given.
        return TaskApiEngine.getInstance().getApiService().getStuTaskList(TaskParams.of("page", page + "", "page_count", pageCount))
                .compose(RxSchedulers.<Result<StuTaskBean>>switchThread());
    }
}
