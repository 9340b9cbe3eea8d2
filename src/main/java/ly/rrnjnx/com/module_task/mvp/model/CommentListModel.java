/*
 * Requests for a task's comments: one page of the list, and posting a new comment. Both build
 * their form with TaskParams.of and compose the result with RxSchedulers.switchThread.
 */
package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import ly.rrnjnx.com.module_task.bean.CommentListBean;
import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.mvp.contranct.CommentListContranct;

import rx.Observable;

public class CommentListModel implements CommentListContranct.CommentListModel {
    @Override
    public Observable<Result<CommentListBean>> getCommentList(String taskId, int page) {
        // page is sent as text, and page_count is fixed at 10, which matches PageObserver's rule
        // that a page of fewer than 10 rows is the last one.
        return TaskApiEngine.getInstance().getApiService().getCommentList(TaskParams.of("task_id", taskId, "page", page + "", "page_count", "10"))
                .compose(RxSchedulers.<Result<CommentListBean>>switchThread());
    }

    @Override
    public Observable<Result<Object>> addComment(String taskId, String content) {
        return TaskApiEngine.getInstance().getApiService().addComment(TaskParams.of("task_id", taskId, "content", content))
                .compose(RxSchedulers.<Result<Object>>switchThread());
    }
}
