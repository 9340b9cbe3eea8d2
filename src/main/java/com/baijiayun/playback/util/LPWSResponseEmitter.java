/*
 * Turns responses that LPWSServer delivers for one key into an RxJava Observable that several
 * subscribers can share. Each subscription adds its emitter to a shared list and registers a
 * listener that fans every response or error out to all emitters in that list. Cancelling removes
 * the emitter, and the key is released once the list is empty.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.mockserver.LPWSServer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public class LPWSResponseEmitter<T> implements ObservableOnSubscribe<T> {
    public LPWSServer server;
    public String responseKey;
    public Class clazz;
    /**
     * When true, listeners are also registered under the same key with an "s_" prefix, so both key
     * forms feed the same emitters.
     */
    public boolean supportSmallBlackboard;
    public ArrayList<ObservableEmitter<T>> observableEmitterList;

    public LPWSResponseEmitter(LPWSServer server, Class clazz, String responseKey) {
        this(server, clazz, responseKey, false);
    }

    public LPWSResponseEmitter(LPWSServer server, Class clazz, String responseKey, boolean supportSmallBlackboard) {
        this.server = server;
        this.responseKey = responseKey;
        this.clazz = clazz;
        this.supportSmallBlackboard = supportSmallBlackboard;
        observableEmitterList = new ArrayList<>();
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        observableEmitterList.add(emitter);

        LPWSServer.OnResponseModelListener<T> listener = new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onError(Exception e) {
                // Iterates over a copy because an emitter's onError can dispose it, and disposal
                // runs completeEmitter, which removes that emitter from the shared list.
                for (ObservableEmitter<T> emitter : new ArrayList<>(observableEmitterList)) {
                    emitter.onError(e);
                }

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponseModel(T object) {
                for (ObservableEmitter<T> emitter : observableEmitterList) {
                    emitter.onNext(object);
                }
            }
        };
        // The listener is registered under responseKey for the class clazz, so the server has what
        // it needs to turn each response into a T.
        server.registerResponseListener(clazz, listener, responseKey);
        if (supportSmallBlackboard) {
            server.registerResponseListener(clazz, listener, "s_" + responseKey);
        }
        // Cancelling this subscription, or ending it through an error, runs completeEmitter for
        // this emitter only.
        emitter.setCancellable(() -> completeEmitter(emitter));
    }

    private void completeEmitter(ObservableEmitter<T> emitter) throws Exception {
        emitter.onComplete();
        // The server is given only the key, not this listener; with supportSmallBlackboard, both
        // keys are released when the last subscription is cancelled.
        observableEmitterList.remove(emitter);
        if (observableEmitterList.isEmpty()) {
            server.unregisterResponseListener(responseKey);
            if (supportSmallBlackboard) {
                server.unregisterResponseListener("s_" + responseKey);
            }
        }
    }
}
