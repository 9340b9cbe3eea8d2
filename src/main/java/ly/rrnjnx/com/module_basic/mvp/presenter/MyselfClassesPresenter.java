/*
 * Backs the user's classes screen, sending each page request through the shared PageObserver
 * rules.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

import ly.rrnjnx.com.module_basic.mvp.contract.MyselfClassesContract;
import ly.rrnjnx.com.module_basic.mvp.model.MyselfClassesModel;

/**
 * Presenter of the user's classes, page by page (PageObserver).
 */
public class MyselfClassesPresenter extends MyselfClassesContract.MyselfClassesPresenter {

    public MyselfClassesPresenter(MyselfClassesContract.MyselfClassesView mView) {
        this.mView = mView;
        mModel = new MyselfClassesModel();
    }

    @Override
    public void getMyClassData(int page) {
        // Rows come from getClass_list; an empty page 1 shows the empty state instead of calling
        // loadDataSuccess.
        addSubscribe(PageObserver.load(mView, page, mView::isLoadData, mModel.getMyClassData(page),
                result -> result.getData().getClass_list(), (result, rows) -> mView.loadDataSuccess(rows)));
    }
}
