package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.PaperListBean;
import ly.rrnjnx.com.module_task.bean.PaperListData;

import rx.Observable;

public interface ChoseQuestTestContranct {
    abstract class ChoseQuestTestPresenter extends BasePreaenter<ChoseQuestTestView, ChoseQuestTestModel> {
        public abstract void getPaperList(String taskId);

        /** Adds the paper to the task (isAdd) or takes it out. */
        public abstract void addOrDelectPaper(String taskId, String id, boolean isAdd, int position);
    }

    interface ChoseQuestTestModel extends BaseModel {
        Observable<Result<PaperListBean>> getPaperList(String taskId);

        Observable<Result<Object>> addOrDelectPaper(String taskId, String id, boolean isAdd);
    }

    interface ChoseQuestTestView extends MvpView {
        void SuccessData(List<PaperListData> list);

        void SuccessChose(int position, boolean isAdd);

        /** The change was refused: the list shows the task as it is. */
        void FailChose(String msg);
    }
}
