/*
 * Server calls behind a task's paper chooser: the papers the task may take, the rows taken out of
 * that reply, and adding or removing one paper. Each request form is built by TaskParams.of from
 * key-value pairs. Each request is composed with RxSchedulers.switchThread before a presenter
 * subscribes to it.
 */
package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import java.util.List;
import java.util.Map;

import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.bean.PaperListBean;
import ly.rrnjnx.com.module_task.bean.PaperListData;
import ly.rrnjnx.com.module_task.mvp.contranct.ChoseContranct;

import rx.Observable;

public class ChoseQuestTestModel implements ChoseContranct.ChoseModel<PaperListBean, PaperListData> {
    @Override
    public Observable<Result<PaperListBean>> getList(String taskId) {
        return TaskApiEngine.getInstance().getApiService().getChosePaperList(TaskParams.of("task_id", taskId))
                .compose(RxSchedulers.<Result<PaperListBean>>switchThread());
    }

    @Override
    public List<PaperListData> rows(PaperListBean data) {
        // The bean's paper list is returned as it is; ListObserver treats a null or empty list as
        // no data.
        return data.getPaper_list();
    }

    @Override
    public Observable<Result<Object>> addOrDelect(String taskId, String id, boolean isAdd) {
        Map<String, String> params = TaskParams.of("task_id", taskId, "paper_id", id);
        // isAdd picks the endpoint, and both endpoints get the same task_id and paper_id form.
        return (isAdd ? TaskApiEngine.getInstance().getApiService().addPaper(params) : TaskApiEngine.getInstance().getApiService().delectPaper(params))
                .compose(RxSchedulers.<Result<Object>>switchThread());
    }
}
