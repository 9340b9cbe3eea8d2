/*
 * Requests for the papers a task already has, 10 per page, and for taking one of them out of the
 * task.
 */
package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import ly.rrnjnx.com.module_task.bean.PaperListBean;
import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.mvp.contranct.SelectQuestTestListContranct;

import rx.Observable;

public class SelectQuestTestListModel implements SelectQuestTestListContranct.SelectQuestTestListModel {
    @Override
    public Observable<Result<PaperListBean>> getQuestionTestList(String taskId, int page) {
        return TaskApiEngine.getInstance().getApiService().getQuestionTestList(TaskParams.of("task_id", taskId, "page", page + "", "page_count", "10"))
                .compose(RxSchedulers.<Result<PaperListBean>>switchThread());
    }

    @Override
    public Observable<Result<Object>> delectPaper(String taskId, String paperId) {
        // Removal reuses ChoseQuestTestModel with isAdd false, so it sends the same task_id and
        // paper_id form to the same endpoint as unticking a paper in the chooser.
        return new ChoseQuestTestModel().addOrDelect(taskId, paperId, false);
    }
}
