/*
 * Loads pages of the user's attention list and cancels attention to a teacher. The list request
 * goes through BasicsApiEngine, while cancelTeacher goes through CourseApiEngine from the course
 * module. Both requests compose the switchThread transformer.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.example.module_course.api.CourseApiEngine;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.MyAttentionBean;
import ly.rrnjnx.com.module_basic.mvp.contract.MyAttentionContranct;

import rx.Observable;

public class MyAttentionModel implements MyAttentionContranct.MyAttentionModel {
    @Override
    public Observable<Result<MyAttentionBean>> getMyAttentions(int page) {
        Map< String , String> params = new HashMap<>();
        // Page n is sent as the text of n, so page 2 becomes "2", and page_count is always "10".
        params.put("page",page+"");
        params.put("page_count","10");

        return BasicsApiEngine.getInstance().getApiService().myAttention(ObjectUtils.sortMapByKey(params)).compose
                (RxSchedulers.<Result<MyAttentionBean>>switchThread
                ());
    }

    @Override
    public Observable<Result> cancelTeacher(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("teacher_id",id);
        // Only teacher_id is sent. The response is an untyped Result with no bean type attached.
        return CourseApiEngine.getInstance().getApiService().delAttention(ObjectUtils.sortMapByKey(params))
                .compose(RxSchedulers.<Result>switchThread());
    }
}
