/*
 * Defines the class-detail contract: the presenter fetches one class by its id through the model,
 * which yields an Observable of Result wrapping ClassDetailBean, and the view receives the
 * unwrapped bean in SuccessData.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import ly.rrnjnx.com.module_basic.bean.ClassDetailBean;

import rx.Observable;

public interface ClassDetailContract {
    abstract class ClassDetailPresenter extends BasePreaenter<ClassDetailView, ClassDetailModel> {
        public abstract void getClassDataData(String classId);

    }


    interface ClassDetailModel extends BaseModel {
        Observable<Result<ClassDetailBean>> getClassDataData(String classId);

    }


    interface ClassDetailView extends MvpView {
        void SuccessData(ClassDetailBean classDetail);

    }
}
