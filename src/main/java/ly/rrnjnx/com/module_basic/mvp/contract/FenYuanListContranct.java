/*
 * Defines the contract for a paged course list tied to a school: the presenter takes a school id
 * and pageSize, the model returns an Observable of Result wrapping CourseListBean, and the view
 * gets a list of CourseListData items plus a separate boolean through isLoadData.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.CourseListBean;
import ly.rrnjnx.com.module_basic.bean.CourseListData;

import rx.Observable;

public interface FenYuanListContranct {
    abstract class FenYuanListPresenter extends BasePreaenter<FenYuanListView, FenYuanListModel> {
        public abstract void getFenYuanList(String schoolId, int pageSize);

    }


    interface FenYuanListModel extends BaseModel {
        Observable<Result<CourseListBean>> getFenYuanList(String schoolId, int pageSize);

    }


    interface FenYuanListView extends MvpView {
        void SuccessData(List<CourseListData> data);

        void isLoadData(boolean isLoadData);
    }
}
