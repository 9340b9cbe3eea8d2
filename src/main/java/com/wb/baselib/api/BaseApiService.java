/*
 * Declares the Retrofit endpoint that fetches course share info, delivered as an RxJava Observable
 * of a Result.
 */
package com.wb.baselib.api;

import com.wb.baselib.bean.CourseShareBean;
import com.wb.baselib.bean.Result;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BaseApiService {
    /**
     * Sent as a form-encoded POST, where each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=getShareCourseInfo")
    Observable<Result<CourseShareBean>> sharinfo(@FieldMap Map<String, String> map);


}
