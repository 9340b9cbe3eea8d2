/*
 * Ties the statistics screen's three roles together. The presenter takes the task, course and type
 * ids; the model turns them into an observable request; the view receives the parsed bean through
 * SuccessData.
 */
package ly.rrnjnx.com.module_count.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import ly.rrnjnx.com.module_count.bean.CommonCountBean;

import rx.Observable;

public interface CommonCountContranct {
    abstract class CommonCountPresenter extends BasePreaenter<CommonCountView, CommonCountModel> {
        public abstract void getCommonCount(String taskId, String courseId, String type);
    }

    interface CommonCountModel extends BaseModel {
        Observable<Result<CommonCountBean>> getCommonCount(String taskId, String courseId, String type);
    }

    interface CommonCountView extends MvpView {
        void SuccessData(CommonCountBean bean);
    }
}
