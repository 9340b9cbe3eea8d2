package com.baijiayun.playback.util;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

public class LPRxUtils {

    /**
     * Ends the emitter with the error, unless its subscriber has gone.
     */
    public static <T> void onError(ObservableEmitter<T> emitter, Throwable error) {
        emitter.tryOnError(error);
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
