/*
 * Requests one page of quality courses, ten per page. Unlike the other list models here, the
 * Observable carries QualityCourseBean directly instead of wrapping it in a Result.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.QualityCourseBean;
import ly.rrnjnx.com.module_basic.mvp.contract.QualityCourseListContranct;

import rx.Observable;

public class QualityCourseListModel implements QualityCourseListContranct.QualityCourseListModel {
    @Override
    public Observable<QualityCourseBean> QualityCourseList(int page) {
        Map< String , String> params = new HashMap<>();
        // Page 2 is sent as "2" and page_count as "10", and then the map goes through
        // sortMapByKey.
        params.put("page",page+"");
        params.put("page_count","10");

        Map<String, String> stringStringMap = ObjectUtils.sortMapByKey(params);

        return BasicsApiEngine.getInstance().getApiService().getQualityCourse(stringStringMap).compose(RxSchedulers
                .<QualityCourseBean>switchThread());
    }
}
