/*
 * Builds the request for one class's detail data by its id and returns it as an RxJava Observable
 * that the caller subscribes to. The parameter map goes through ObjectUtils.sortMapByKey before
 * the BasicsApiEngine service call, and the switchThread transformer is composed onto the result.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.ClassDetailBean;
import ly.rrnjnx.com.module_basic.mvp.contract.ClassDetailContract;

import rx.Observable;

public class ClassDetailModel implements ClassDetailContract.ClassDetailModel {
    @Override
    public Observable<Result<ClassDetailBean>> getClassDataData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("class_id",id);
        // The service receives the map returned by sortMapByKey, not params itself.
        Map<String, String> stringStringMap = ObjectUtils.sortMapByKey(params);
        Observable<Result<ClassDetailBean>> classStAndTeList = BasicsApiEngine.getInstance()
                .getApiService().getClassStAndTeList(stringStringMap);
        return classStAndTeList.compose(RxSchedulers.<Result<ClassDetailBean>>switchThread());
    }
}
