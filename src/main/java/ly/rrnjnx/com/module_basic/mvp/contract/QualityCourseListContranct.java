/*
 * Defines the quality-course contract: the presenter takes pageSize and the view gets a whole
 * QualityCourseBean plus a boolean flag.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;

import ly.rrnjnx.com.module_basic.bean.QualityCourseBean;

import rx.Observable;

public interface QualityCourseListContranct {
    abstract class QualityCourseListPresenter extends BasePreaenter<QualityCourseListView, QualityCourseListModel> {
        public abstract void getQualityCourseList(int pageSize);

    }


    interface QualityCourseListModel extends BaseModel {
        /**
         * Returns the bean itself rather than a Result wrapper as most list models here do, and
         * its name differs from the presenter's getQualityCourseList.
         */
        Observable<QualityCourseBean> QualityCourseList(int pageSize);

    }


    interface QualityCourseListView extends MvpView {
        void SuccessData(QualityCourseBean data);

        void isLoadData(boolean isLoadData);
    }
}
