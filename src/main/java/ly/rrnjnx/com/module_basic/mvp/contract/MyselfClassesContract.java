/*
 * Defines the my-classes contract: the presenter takes pageSize, the model returns an Observable
 * of Result wrapping MyselfClassesData, and the view receives its ClassBean list via
 * loadDataSuccess and a separate boolean via isLoadData.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.MyselfClassesData;

import rx.Observable;

public interface MyselfClassesContract {
    abstract class MyselfClassesPresenter extends BasePreaenter<MyselfClassesView, MyselfClassesModel> {
        public abstract void getMyClassData(int pageSize);
    }


    interface MyselfClassesModel extends BaseModel {
        Observable<Result<MyselfClassesData>> getMyClassData(int pageSize);
    }


    interface MyselfClassesView extends MvpView {
        void loadDataSuccess(List<MyselfClassesData.ClassBean> myClassList);

        void isLoadData(boolean isLoadData);
    }
}
