/*
 * Supplies three requests from the BasicsApiEngine service, each returned as an Observable: the
 * index data, the index course list and the partner list. Only getIndexData builds a parameter
 * map, and only getIndexData applies the switchThread transformer.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.IndexBean;
import ly.rrnjnx.com.module_basic.bean.IndexCourseBean;
import ly.rrnjnx.com.module_basic.bean.IndexPartnerBean;
import ly.rrnjnx.com.module_basic.mvp.contract.IndexContranct;

import rx.Observable;

public class IndexModel implements IndexContranct.IndexModel {
    @Override
    public Observable<Result<IndexBean>> getIndexData() {
        // Nothing is added to this map, but it is still passed through sortMapByKey and sent with
        // the request.
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> stringStringMap = ObjectUtils.sortMapByKey(params);
        return BasicsApiEngine.getInstance().getApiService().getIndex(stringStringMap).compose(RxSchedulers
                .<Result<IndexBean>>switchThread());
    }

    @Override
    public Observable<Result<IndexCourseBean>> getIndexCourseList() {
        // Returned exactly as the service gives it. No switchThread transformer is composed here
        // or in getPartnerList.
        return BasicsApiEngine.getInstance().getApiService().getIndexCourseInfo();
    }

    @Override
    public Observable<Result<IndexPartnerBean>> getPartnerList() {
        return BasicsApiEngine.getInstance().getApiService().getPartnerList();
    }
}
