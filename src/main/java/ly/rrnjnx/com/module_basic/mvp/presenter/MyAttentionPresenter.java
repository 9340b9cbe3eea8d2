/*
 * Backs the followed-teachers screen: getMyAttentions sends a page through PageObserver and hands
 * the teacher rows to the view, while cancelTeacher asks the model to unfollow and tells the view
 * which row to drop. Both subscriptions go through addSubscribe.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.Utils;

import ly.rrnjnx.com.module_basic.mvp.contract.MyAttentionContranct;
import ly.rrnjnx.com.module_basic.mvp.model.MyAttentionModel;

/**
 * Presenter of the followed teachers: the pages of the list (PageObserver), and unfollowing.
 */
public class MyAttentionPresenter extends MyAttentionContranct.MyAttentionPresenter {

    public MyAttentionPresenter(MyAttentionContranct.MyAttentionView mView) {
        this.mView = mView;
        mModel = new MyAttentionModel();
    }

    @Override
    public void getMyAttentions(int page) {
        // PageObserver handles no network, empty pages and failures; only a non-empty list reaches
        // SuccessData.
        addSubscribe(PageObserver.load(mView, page, mView::isLoadData, mModel.getMyAttentions(page),
                result -> result.getData().getTeacher_list(), (result, rows) -> mView.SuccessData(rows)));
    }

    /** Unfollows the teacher; the row at position goes once the server agrees. */
    @Override
    public void cancelTeacher(String teacherId, final int position) {
        addSubscribe(mModel.cancelTeacher(teacherId).subscribe(new BaseObserver<Result>(Utils.getContext()) {
            @Override
            public void onSuccess(Result result) {
                // The server's message is shown even on success, before the row is removed.
                mView.showErrorMsg(result.getMsg());
                mView.cancelData(position);
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the row stays and only the error text is shown.
                mView.showErrorMsg(e.getMessage());
            }
        }));
    }
}
