package ly.rrnjnx.com.module_count.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.Utils;

import ly.rrnjnx.com.module_count.bean.CommonCountBean;
import ly.rrnjnx.com.module_count.mvp.contranct.CommonCountContranct;
import ly.rrnjnx.com.module_count.mvp.model.CommonCountModel;
import ly.rrnjnx.com.module_task.mvp.presenter.ListObserver;

/** Loads a task course's statistics; a refused request shows the server's message over the error view. */
public class CommonCountPresenter extends CommonCountContranct.CommonCountPresenter {

    public CommonCountPresenter(CommonCountContranct.CommonCountView mView) {
        this.mView = mView;
        mModel = new CommonCountModel();
    }

    @Override
    public void getCommonCount(String taskId, String courseId, String type) {
        // When ListObserver.online returns false, no request is made and no callback of this
        // presenter runs.
        if (!ListObserver.online(mView)) return;
        // The model already applies the thread switch, so the presenter only subscribes and
        // registers the subscription through addSubscribe.
        addSubscribe(mModel.getCommonCount(taskId, courseId, type).subscribe(new BaseObserver<Result<CommonCountBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<CommonCountBean> result) {
                // A success with null data goes to NoData, so SuccessData never receives null.
                if (result.getData() == null) {
                    mView.NoData();
                } else {
                    mView.SuccessData(result.getData());
                }
            }

            @Override
            public void onFail(ApiException e) {
                // ErrorData runs before the message, so the error state is set first and the
                // server text is then shown over it.
                mView.ErrorData();
                mView.showErrorMsg(e.getMessage());
            }
        }));
    }
}
