/*
 * Defines the home-page contract, where one presenter call, getHomeData, is backed by three model
 * queries: index data, a course list and a partner list.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import ly.rrnjnx.com.module_basic.bean.IndexBean;
import ly.rrnjnx.com.module_basic.bean.IndexCourseBean;
import ly.rrnjnx.com.module_basic.bean.IndexPartnerBean;

import rx.Observable;

public interface IndexContranct {
    abstract class IndexPresenter extends BasePreaenter<IndexView, IndexModel> {
        public abstract void getHomeData();

    }


    interface IndexModel extends BaseModel {
        Observable<Result<IndexBean>> getIndexData();

        Observable<Result<IndexCourseBean>> getIndexCourseList();

        Observable<Result<IndexPartnerBean>> getPartnerList();

    }


    /**
     * The view's only data callback takes IndexBean, so the course and partner query results have
     * no view hook of their own in this contract.
     */
    interface IndexView extends MvpView {
        void SuccessData(IndexBean data);
    }
}
