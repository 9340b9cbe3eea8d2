package com.baijiayun.livecore.viewmodels.impl;

import android.util.Log;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.network.LPRoomServer;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Gives or takes a student's permission (by number) in a list the room keeps under the
     * signal; only a teacher or assistant may.
     */
    protected LPError changeAuth(String signal, List<String> current, boolean hasAuth, String userNumber) {
        if (!sdkContext.isTeacherOrAssistant()) {
            return new LPError(LPError.CODE_ERROR_PERMISSION_DENY, "只有老师或助教可以授权");
        }
        List<String> list = new ArrayList<>(current);
        list.remove(userNumber);
        if (hasAuth) list.add(userNumber);
        server().send(signal, list);
        return null;
    }

    public void destroy() {
        disposables.clear();
    }
}
