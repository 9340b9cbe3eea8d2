/*
 * Loads pages of saved courses and cancels a saved course by its id, both through the
 * BasicsApiEngine service with the switchThread transformer. The list request sends the paging
 * keys page and page_count. The cancel request sends only course_id.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.SaveCourseBean;
import ly.rrnjnx.com.module_basic.mvp.contract.MySaveCourseContranct;

import rx.Observable;

public class MySaveCourseModel implements MySaveCourseContranct.MySaveCourseModel {
    @Override
    public Observable<Result<SaveCourseBean>> getSaveCourseList(int page) {
        Map< String , String> params = new HashMap<>();
        // Page 2 is sent as "2", together with a fixed page_count of "10".
        params.put("page",page+"");
        params.put("page_count","10");

        return  BasicsApiEngine.getInstance().getApiService().getSaveCourseList(ObjectUtils.sortMapByKey(params))
                .compose(RxSchedulers.<Result<SaveCourseBean>>switchThread());
    }

    @Override
    public Observable<Result> cancelSaveCourse(String id) {
        Map< String , String> params = new HashMap<>();
        params.put("course_id",id);
        // The return type is an untyped Result, so callers get no bean type for this response.
        return BasicsApiEngine.getInstance().getApiService().CancelSaveCourse( ObjectUtils.sortMapByKey(params)).compose
                (RxSchedulers.<Result>switchThread());
    }
}
