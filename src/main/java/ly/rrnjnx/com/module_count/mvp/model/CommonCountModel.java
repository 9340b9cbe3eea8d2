/*
 * Builds the form fields task_id, course_id and type from the arguments. It returns the service
 * call with the thread switch applied and leaves subscribing to the presenter.
 */
package ly.rrnjnx.com.module_count.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_count.api.CountApiEngine;
import ly.rrnjnx.com.module_count.bean.CommonCountBean;
import ly.rrnjnx.com.module_count.mvp.contranct.CommonCountContranct;

import rx.Observable;

public class CommonCountModel implements CommonCountContranct.CommonCountModel {
    @Override
    public Observable<Result<CommonCountBean>> getCommonCount(String taskId, String courseId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("course_id", courseId);
        params.put("type", type);
        // Nothing is sent until the presenter subscribes, and a null argument is stored as a null
        // map value.
        return CountApiEngine.getInstance().getApiService().getCommonCount(ObjectUtils.sortMapByKey(params))
                .compose(RxSchedulers.<Result<CommonCountBean>>switchThread());
    }
}
