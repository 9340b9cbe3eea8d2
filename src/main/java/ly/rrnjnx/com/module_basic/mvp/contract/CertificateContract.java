/*
 * Declares the certificate flow as a presenter driven by the view, a model returning RxJava
 * Observables of BaseBean, and a view of success callbacks. Grades, subjects for a grade, and the
 * certification submit each pass through a presenter call, a model query and a view hook.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.BaseView;

import ly.rrnjnx.com.module_basic.bean.BaseBean;
import ly.rrnjnx.com.module_basic.bean.GradeData;
import ly.rrnjnx.com.module_basic.bean.SubjectData;

import rx.Observable;

public interface CertificateContract {
    abstract class CertificatePresenter extends BasePreaenter<CertificateView, CertificateModel> {
        public abstract void loadGradeList();

        /**
         * Arguments run grade, subject, school here, but the model's onCertificate takes school
         * before grade and subject, so map them by name and not by position.
         */
        public abstract void onCertificate(String name, String cardInfo, String gradeId, String subjectId, String schoolId);

        public abstract void loadSubjectList(String gradeId);
    }


    interface CertificateModel extends BaseModel {
        Observable<BaseBean> loadGradeList(String cityId);

        Observable<BaseBean> onCertificate(String name, String idcard, String schoolId, String gradeId, String subjectId);

        Observable<BaseBean> loadSubjectList(String gradeId);

    }


    interface CertificateView extends BaseView {
        void loadGradeListSuccess(BaseBean<GradeData> gradeData);

        void centifySuccess();

        void loadSubjectListSuccess(SubjectData subjectData);
    }
}
