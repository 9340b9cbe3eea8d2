/*
 * Turns any Throwable from a network call into an ApiException that carries a numeric code and a
 * user-facing message, so callers only have to handle one error type.
 */
package com.wb.baselib.api.exception;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ApiErrorHelper {

    /**
     * 处理公共错误
     */
    public static ApiException handleCommonError(Context context, Throwable e) {

        ApiException apiException;

        /**
         * 根据异常的类型，来提示不同的信息
         */
        e.printStackTrace();
        // HTTP failures get 1003, JSON and parse failures get 1001, and refused connections get
        // 1002; an existing ApiException passes through unchanged, and anything else gets 1000
        // with the raw exception message.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The HTTP status message given to the constructor is then replaced by fixed
            // network-error text.
            apiException = new ApiException(1003, httpException.message());
            apiException.message = "网络错误";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            apiException = new ApiException(1001, e.getMessage());
            apiException.message = "解析错误";
        } else if (e instanceof ConnectException) {
            apiException = new ApiException(1002, e.getMessage());
            apiException.message = "连接失败";
        } else if (e instanceof ApiException) {
            apiException = ((ApiException) e);
        } else {
            apiException = new ApiException(1000, e.getMessage());
        }

        return apiException;
    }
}
