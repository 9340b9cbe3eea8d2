package ly.rrnjnx.com.module_task.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.PaperListBean;
import ly.rrnjnx.com.module_task.bean.PaperListData;
import ly.rrnjnx.com.module_task.mvp.contranct.ChoseQuestTestContranct;
import ly.rrnjnx.com.module_task.mvp.model.ChoseQuestTestModel;

/** The papers a task may have, ticked when it has them; each tick adds one to the task or takes it out at once. */
public class ChoseQuestTestPresenter extends ChoseQuestTestContranct.ChoseQuestTestPresenter {

    public ChoseQuestTestPresenter(ChoseQuestTestContranct.ChoseQuestTestView mView) {
        this.mView = mView;
        mModel = new ChoseQuestTestModel();
    }

    @Override
    public void getPaperList(String taskId) {
        if (!ListObserver.online(mView)) return;
        addSubscribe(mModel.getPaperList(taskId).subscribe(new ListObserver<PaperListBean, PaperListData>(mView) {
            @Override
            List<PaperListData> rows(PaperListBean data) {
                return data.getPaper_list();
            }

            @Override
            void show(List<PaperListData> rows) {
                mView.SuccessData(rows);
            }
        }));
    }

    @Override
    public void addOrDelectPaper(String taskId, String id, final boolean isAdd, final int position) {
        addSubscribe(mModel.addOrDelectPaper(taskId, id, isAdd).subscribe(new BaseObserver<Result<Object>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<Object> result) {
                mView.SuccessChose(position, isAdd);
            }

            @Override
            public void onFail(ApiException e) {
                mView.FailChose(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
