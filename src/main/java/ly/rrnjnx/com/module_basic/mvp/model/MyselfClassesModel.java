/*
 * Requests one page of the classes the user has joined, through loadMyJoinClasses, with ten items
 * per page. The Observable is returned with switchThread composed on.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.MyselfClassesData;
import ly.rrnjnx.com.module_basic.mvp.contract.MyselfClassesContract;

import rx.Observable;

public class MyselfClassesModel implements MyselfClassesContract.MyselfClassesModel {
    @Override
    public Observable<Result<MyselfClassesData>> getMyClassData(int page) {
        Map< String , String> params = new HashMap<>();
        // The int page becomes its decimal text, so page 1 becomes "1". The page_count value is
        // always "10", and the map passes through sortMapByKey inline.
        params.put("page",page+"");
        params.put("page_count","10");

        Observable<Result<MyselfClassesData>> resultObservable = BasicsApiEngine.getInstance().getApiService()
                .loadMyJoinClasses(ObjectUtils.sortMapByKey(params)).compose
                (RxSchedulers.<Result<MyselfClassesData>>switchThread());


        return resultObservable;
    }
}
