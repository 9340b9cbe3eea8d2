/*
 * Defines the bought-courses contract: the presenter takes pageSize, the model returns an
 * Observable of Result wrapping MyCourseData, and the view is given that bean's CourseBean list
 * through loadDataSuccess and a boolean through isLoadData.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.MyCourseData;

import rx.Observable;

public interface MyCourseContract {
    abstract class MyCoursePresenter extends BasePreaenter<MyCourseView, MyCourseModel> {
        public abstract void getMyBuyCourse(int pageSize);
    }


    interface MyCourseModel extends BaseModel {
        Observable<Result<MyCourseData>> getMyBuyCourse(int pageSize);
    }


    interface MyCourseView extends MvpView {
        void loadDataSuccess(List<MyCourseData.CourseBean> newsListBeanList);

        void isLoadData(boolean isLoadData);
    }
}
