package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import java.util.Map;

import ly.rrnjnx.com.module_task.bean.PaperListBean;
import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.mvp.contranct.ChoseQuestTestContranct;

import rx.Observable;

public class ChoseQuestTestModel implements ChoseQuestTestContranct.ChoseQuestTestModel {
    @Override
    public Observable<Result<PaperListBean>> getPaperList(String taskId) {
        return TaskApiEngine.getInstance().getApiService().getChosePaperList(TaskParams.of("task_id", taskId))
                .compose(RxSchedulers.<Result<PaperListBean>>switchThread());
    }

    @Override
    public Observable<Result<Object>> addOrDelectPaper(String taskId, String id, boolean isAdd) {
        Map<String, String> params = TaskParams.of("task_id", taskId, "paper_id", id);
        return (isAdd ? TaskApiEngine.getInstance().getApiService().addPaper(params) : TaskApiEngine.getInstance().getApiService().delectPaper(params))
                .compose(RxSchedulers.<Result<Object>>switchThread());
    }
}
