package com.baijiayun.livecore.viewmodels.impl;

import android.util.Log;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.network.LPRoomServer;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * What every view model of a member shares: the member's SDK context, and the room messages it
 * follows for as long as it lives.
 */
public class LPBaseViewModel {
    private final LPSDKContext sdkContext;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public LPBaseViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public LPSDKContext getLPSDKContext() {
        return sdkContext;
    }

    protected LPRoomServer server() {
        return sdkContext.getRoomServer();
    }

    /** Follows a room message until destroy. */
    protected <T> void follow(String signal, Consumer<T> consumer) {
        disposables.add(server().<T>on(signal).subscribe(consumer));
    }

    protected <T> Observable<T> on(String signal) {
        return server().on(signal);
    }

    protected void logError(String message) {
        Log.e(getClass().getSimpleName(), message);
    }

    public void destroy() {
        disposables.clear();
    }
}
