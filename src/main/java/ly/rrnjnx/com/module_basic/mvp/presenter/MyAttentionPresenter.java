package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.MyAttentionBean;
import ly.rrnjnx.com.module_basic.mvp.contract.MyAttentionContranct;
import ly.rrnjnx.com.module_basic.mvp.model.MyAttentionModel;

/**
 * Presenter of the followed teachers: the pages of the list, and unfollowing. Pages hold 10 rows: a shorter page is the last. Page 1 failing shows the
 * screen's no-network, empty or error state; a later page only shows a message.
 */
public class MyAttentionPresenter extends MyAttentionContranct.MyAttentionPresenter {

    public MyAttentionPresenter(MyAttentionContranct.MyAttentionView mView) {
        this.mView = mView;
        mModel = new MyAttentionModel();
    }

    @Override
    public void getMyAttentions(final int page) {
        if (!NetUtil.isConnected(Utils.getContext())) {
            if (page == 1) {
                mView.NoNetWork();
            } else {
                mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_no));
                mView.isLoadData(false);
            }
            return;
        }
        addSubscribe(mModel.getMyAttentions(page).subscribe(new BaseObserver<Result<MyAttentionBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<MyAttentionBean> result) {
                List<MyAttentionBean.TeacherListBean> rows = result.getData().getTeacher_list();
                if (rows == null || rows.isEmpty()) {
                    if (page == 1) {
                        mView.NoData();
                    } else {
                        mView.showErrorMsg("已是最后数据！");
                        mView.isLoadData(true);
                    }
                    return;
                }
                mView.SuccessData(rows);
                mView.isLoadData(rows.size() < 10);
            }

            @Override
            public void onFail(ApiException e) {
                if (page == 1) {
                    mView.ErrorData();
                } else {
                    mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_error));
                    mView.isLoadData(false);
                }
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /** Unfollows the teacher; the row at position goes once the server agrees. */
    @Override
    public void cancelTeacher(String teacherId, final int position) {
        addSubscribe(mModel.cancelTeacher(teacherId).subscribe(new BaseObserver<Result>(Utils.getContext()) {
            @Override
            public void onSuccess(Result result) {
                mView.showErrorMsg(result.getMsg());
                mView.cancelData(position);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showErrorMsg(e.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        }));
    }
}
