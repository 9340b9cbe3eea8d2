/*
 * Backs the boutique-course screen, sending each page request through the shared PageObserver
 * rules.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

import ly.rrnjnx.com.module_basic.mvp.contract.QualityCourseListContranct;
import ly.rrnjnx.com.module_basic.mvp.model.QualityCourseListModel;

/**
 * Presenter of the boutique courses, page by page (PageObserver).
 */
public class QualityCourseListPresenter extends QualityCourseListContranct.QualityCourseListPresenter {

    public QualityCourseListPresenter(QualityCourseListContranct.QualityCourseListView mView) {
        this.mView = mView;
        mModel = new QualityCourseListModel();
    }

    @Override
    public void getQualityCourseList(int page) {
        // A missing data object is mapped to null, which PageObserver treats like an empty page:
        // NoData on page 1, an end message later. The view gets the whole answer, not just the
        // rows.
        addSubscribe(PageObserver.load(mView, page, mView::isLoadData, mModel.QualityCourseList(page),
                result -> result.getData() == null ? null : result.getData().getCourse_list(),
                (result, rows) -> mView.SuccessData(result)));
    }
}
