package com.baijiayun.playback.util;

import io.reactivex.ObservableEmitter;

/** The live SDK's Rx helper (dispose) and an emitter's error. */
public class LPRxUtils extends com.baijiayun.livecore.utils.LPRxUtils {

    /**
     * Ends the emitter with the error, unless its subscriber has gone.
     */
    public static <T> void onError(ObservableEmitter<T> emitter, Throwable error) {
        emitter.tryOnError(error);
    }
}
