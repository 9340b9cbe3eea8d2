/*
 * Loads the chooser's list once through ListObserver, and sends each tick or untick to the model
 * straight away. The model decides whether the rows are courses or papers, so one presenter serves
 * both choosers. It keeps no state beyond the mView and mModel that the constructor sets.
 */
package ly.rrnjnx.com.module_task.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.ChoseItem;
import ly.rrnjnx.com.module_task.mvp.contranct.ChoseContranct;

/** The courses or papers a task may have, ticked when it has them; each tick adds one to the task or takes it out at once. */
public class ChosePresenter<T, D extends ChoseItem> extends ChoseContranct.ChosePresenter<T, D> {

    public ChosePresenter(ChoseContranct.ChoseView mView, ChoseContranct.ChoseModel<T, D> mModel) {
        this.mView = mView;
        this.mModel = mModel;
    }

    @Override
    public void getList(String taskId) {
        // With no network the view gets NoNetWork and no request is made.
        if (!ListObserver.online(mView)) return;
        addSubscribe(mModel.getList(taskId).subscribe(new ListObserver<T, D>(mView) {
            @Override
            protected List<D> rows(T data) {
                // Row extraction is delegated to the model, since the reply bean differs between
                // courses and papers.
                return mModel.rows(data);
            }

            @Override
            protected void show(List<D> rows) {
                mView.SuccessData(rows);
            }
        }));
    }

    @Override
    public void addOrDelect(String taskId, String id, final boolean isAdd, final int position) {
        // Unlike ActionObserver, this shows no loading dialog. The outcome goes to SuccessChose or
        // FailChose so the view can keep or restore the tick.
        addSubscribe(mModel.addOrDelect(taskId, id, isAdd).subscribe(new BaseObserver<Result<Object>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<Object> result) {
                // position and isAdd are the values captured when the tick was sent, not when the
                // reply arrives.
                mView.SuccessChose(position, isAdd);
            }

            @Override
            public void onFail(ApiException e) {
                mView.FailChose(e.getMessage());
            }
        }));
    }
}
