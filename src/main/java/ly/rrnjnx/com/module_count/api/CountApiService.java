/*
 * Declares the statistics call as a form POST in which every map entry becomes one form field, and
 * the reply is parsed into a Result of CommonCountBean.
 */
package ly.rrnjnx.com.module_count.api;

import com.wb.baselib.bean.Result;

import java.util.Map;

import ly.rrnjnx.com.module_count.bean.CommonCountBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CountApiService {
    /**
     * 任务课程统计
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Count&a=commonCount")
    Observable<Result<CommonCountBean>> getCommonCount(@FieldMap Map<String, String> params);
}
