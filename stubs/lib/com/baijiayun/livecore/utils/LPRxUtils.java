package com.baijiayun.livecore.utils;

import io.reactivex.disposables.Disposable;

/** Stand-in for the live SDK's Rx helper (vendor SDK not served by a registry). */
public class LPRxUtils {
    /** Disposes a subscription that may be null or already disposed. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
