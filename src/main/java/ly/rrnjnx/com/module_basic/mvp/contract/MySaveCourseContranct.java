/*
 * Defines the saved-courses contract: paged loading of SaveCourseData into the view, and
 * cancelling one saved course, after which the view is given the list position through cancelData.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.SaveCourseBean;
import ly.rrnjnx.com.module_basic.bean.SaveCourseData;

import rx.Observable;

public interface MySaveCourseContranct {
    abstract class MySaveCoursePresenter extends BasePreaenter<MySaveCourseView, MySaveCourseModel> {
        public abstract void getSaveCourseList(int pageSize);

        /**
         * The model side of this is named cancelSaveCourse and takes only the course id; position
         * stays with the presenter until it reaches cancelData.
         */
        public abstract void cancelCourse(String courseId, int position);

    }


    interface MySaveCourseModel extends BaseModel {
        Observable<Result<SaveCourseBean>> getSaveCourseList(int pageSize);

        Observable<Result> cancelSaveCourse(String courseId);

    }


    interface MySaveCourseView extends MvpView {
        void SuccessData(List<SaveCourseData> saveCourse);

        void isLoadData(boolean isLoadData);

        void cancelData(int position);
    }
}
