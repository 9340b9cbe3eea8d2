package com.wb.baselib.api.exception;

import android.content.Context;

import com.wb.baselib.appconfig.BaseAppConfig;
import com.wb.baselib.rx.RxBus;
import com.wb.rxbus.taskBean.RxLoginBean;

import rx.Subscriber;

/**
 * Subscriber of an API call: the answer goes to onSuccess, any failure to onFail as an
 * ApiException (ApiErrorHelper's codes). A login-expired answer (BaseAppConfig.EXITAPPCODE) also
 * posts RxLoginBean(1), which sends the app back to login.
 */
public abstract class BaseObserver<T> extends Subscriber<T> {
    private final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(ApiException e);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ApiException apiException = ApiErrorHelper.handleCommonError(context, e);
        if (apiException.getErrorCode() == BaseAppConfig.EXITAPPCODE) {
            RxBus.getDefault().post(new RxLoginBean(1));
        }
        onFail(apiException);
    }

    /** Nothing more to do when the call ends: the answer or the failure has been handed on. */
    @Override
    public void onCompleted() {
    }
}
