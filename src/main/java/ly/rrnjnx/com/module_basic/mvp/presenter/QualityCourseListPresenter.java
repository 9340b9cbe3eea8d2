package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.QualityCourseBean;
import ly.rrnjnx.com.module_basic.mvp.contract.QualityCourseListContranct;
import ly.rrnjnx.com.module_basic.mvp.model.QualityCourseListModel;

/**
 * Presenter of the boutique courses. Pages hold 10 rows: a shorter page is the last. Page 1 failing shows the
 * screen's no-network, empty or error state; a later page only shows a message.
 */
public class QualityCourseListPresenter extends QualityCourseListContranct.QualityCourseListPresenter {

    public QualityCourseListPresenter(QualityCourseListContranct.QualityCourseListView mView) {
        this.mView = mView;
        mModel = new QualityCourseListModel();
    }

    @Override
    public void getQualityCourseList(final int page) {
        if (!NetUtil.isConnected(Utils.getContext())) {
            if (page == 1) {
                mView.NoNetWork();
            } else {
                mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_no));
                mView.isLoadData(false);
            }
            return;
        }
        addSubscribe(mModel.QualityCourseList(page).subscribe(new BaseObserver<QualityCourseBean>(Utils.getContext()) {
            @Override
            public void onSuccess(QualityCourseBean result) {
                List<QualityCourseBean.DataBean.CourseListDataBean> rows = result.getData() == null ? null : result.getData().getCourse_list();
                if (rows == null || rows.isEmpty()) {
                    if (page == 1) {
                        mView.NoData();
                    } else {
                        mView.showErrorMsg("已是最后数据！");
                        mView.isLoadData(true);
                    }
                    return;
                }
                mView.SuccessData(result);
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
}
