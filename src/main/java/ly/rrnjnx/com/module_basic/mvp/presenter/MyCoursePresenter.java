/*
 * Backs the bought-courses screen, sending each page request through the shared PageObserver
 * rules.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

import ly.rrnjnx.com.module_basic.mvp.contract.MyCourseContract;
import ly.rrnjnx.com.module_basic.mvp.model.MyCourseModel;

/**
 * Presenter of the bought courses, page by page (PageObserver).
 */
public class MyCoursePresenter extends MyCourseContract.MyCoursePresenter {

    public MyCoursePresenter(MyCourseContract.MyCourseView mView) {
        this.mView = mView;
        mModel = new MyCourseModel();
    }

    @Override
    public void getMyBuyCourse(int page) {
        // The answer's list reaches loadDataSuccess only when it has rows; a short page also marks
        // the list as ended.
        addSubscribe(PageObserver.load(mView, page, mView::isLoadData, mModel.getMyBuyCourse(page),
                result -> result.getData().getList(), (result, rows) -> mView.loadDataSuccess(rows)));
    }
}
