package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.ChoseItem;

import rx.Observable;

/** Choosing a task's courses or papers: T is the list's answer, D its rows. */
public interface ChoseContranct {
    abstract class ChosePresenter<T, D extends ChoseItem> extends BasePreaenter<ChoseView, ChoseModel<T, D>> {
        public abstract void getList(String taskId);

        /** Adds the course or paper to the task (isAdd) or takes it out. */
        public abstract void addOrDelect(String taskId, String id, boolean isAdd, int position);
    }

    interface ChoseModel<T, D extends ChoseItem> extends BaseModel {
        Observable<Result<T>> getList(String taskId);

        List<D> rows(T data);

        Observable<Result<Object>> addOrDelect(String taskId, String id, boolean isAdd);
    }

    interface ChoseView extends MvpView {
        void SuccessData(List<? extends ChoseItem> list);

        void SuccessChose(int position, boolean isAdd);

        /** The change was refused: the list shows the task as it is. */
        void FailChose(String msg);
    }
}
