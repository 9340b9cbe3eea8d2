package com.wb.baselib.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Runs a request on the IO threads and delivers its answer on the main thread. */
public class RxSchedulers {
    public static <T> Observable.Transformer<T, T> switchThread() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
