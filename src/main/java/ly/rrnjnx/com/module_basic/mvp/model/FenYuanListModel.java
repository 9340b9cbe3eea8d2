/*
 * Requests one page of the course list for a given fenyuan_id, ten items per page. The parameters
 * go through sortMapByKey, and the service Observable is returned with RxSchedulers.switchThread
 * composed on.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.CourseListBean;
import ly.rrnjnx.com.module_basic.mvp.contract.FenYuanListContranct;

import rx.Observable;

public class FenYuanListModel implements FenYuanListContranct.FenYuanListModel {
    @Override
    public Observable<Result<CourseListBean>> getFenYuanList(String id,int page) {
        Map< String , String> params = new HashMap<>();
        params.put("fenyuan_id",id);
        // The int page is sent as its decimal text, so page 3 becomes "3". The page_count value is
        // fixed at "10" and is not a parameter of this method.
        params.put("page",page+"");
        params.put("page_count","10");

        Map<String, String> stringStringMap = ObjectUtils.sortMapByKey(params);

        return BasicsApiEngine.getInstance().getApiService().getFenYuanList(stringStringMap).compose(RxSchedulers
                .<Result<CourseListBean>>switchThread());
    }
}
