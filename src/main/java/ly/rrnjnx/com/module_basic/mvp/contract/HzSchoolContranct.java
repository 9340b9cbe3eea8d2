/*
 * Defines the contract for a paged school list: the presenter passes pageSize to a model query
 * returning an Observable of Result wrapping SubBannerBean, and the view receives a list of
 * SubBannerList items plus a separate boolean through isLoadData.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.SubBannerBean;
import ly.rrnjnx.com.module_basic.bean.SubBannerList;

import rx.Observable;

public interface HzSchoolContranct {
    abstract class HzSchoolPresenter extends BasePreaenter<HzSchoolView, HzSchoolModel> {
        public abstract void getSchool(int pageSize);

    }


    interface HzSchoolModel extends BaseModel {
        Observable<Result<SubBannerBean>> getSchool(int pageSize);

    }


    interface HzSchoolView extends MvpView {
        void SuccessData(List<SubBannerList> data);

        void isLoadData(boolean isLoadData);
    }
}
