/*
 * Returns one page of the courses the user has bought, ten per page. The data comes from the
 * buyCourseList service call with the switchThread transformer composed on.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.MyCourseData;
import ly.rrnjnx.com.module_basic.mvp.contract.MyCourseContract;

import rx.Observable;

public class MyCourseModel implements MyCourseContract.MyCourseModel {
    @Override
    public Observable<Result<MyCourseData>> getMyBuyCourse(int page) {
        Map< String , String> params = new HashMap<>();
        // The page number is sent as text, so 4 becomes "4", and page_count is always "10". The
        // composed Observable is held in a local variable only so it can be returned.
        params.put("page",page+"");
        params.put("page_count","10");

        Observable<Result<MyCourseData>> resultObservable = BasicsApiEngine.getInstance().getApiService()
                .buyCourseList(ObjectUtils.sortMapByKey(params)).compose
                (RxSchedulers.<Result<MyCourseData>>switchThread());

        return resultObservable;
    }
}
