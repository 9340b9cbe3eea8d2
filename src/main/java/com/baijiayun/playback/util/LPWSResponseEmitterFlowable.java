/*
 * Does the same job as LPWSResponseEmitter but feeds RxJava Flowable emitters instead of
 * Observable ones, with the same emitter handling. Each subscription adds its emitter to a shared
 * list and registers a listener under responseKey, plus the "s_" key if supportSmallBlackboard is
 * set. That listener forwards each response or error to all listed emitters, and cancelling
 * removes the emitter, releasing the keys when none are left.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.mockserver.LPWSServer;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;

public class LPWSResponseEmitterFlowable<T> implements FlowableOnSubscribe<T> {
    public LPWSServer server;
    public String responseKey;
    public Class clazz;
    public boolean supportSmallBlackboard;
    /**
     * Shared by all subscriptions to this instance, so a response from any registered listener
     * reaches every current subscriber.
     */
    public ArrayList<FlowableEmitter<T>> flowableEmitterList;

    public LPWSResponseEmitterFlowable(LPWSServer server, Class clazz, String responseKey) {
        this(server, clazz, responseKey, false);
    }

    public LPWSResponseEmitterFlowable(LPWSServer server, Class clazz, String responseKey, boolean supportSmallBlackboard) {
        this.server = server;
        this.responseKey = responseKey;
        this.clazz = clazz;
        this.supportSmallBlackboard = supportSmallBlackboard;
        flowableEmitterList = new ArrayList<>();
    }

    @Override
    public void subscribe(FlowableEmitter<T> emitter) throws Exception {
        flowableEmitterList.add(emitter);

        LPWSServer.OnResponseModelListener<T> listener = new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onError(Exception e) {
                // Iterates over a copy because onError disposes the emitter, and disposal calls
                // completeEmitter, which removes that emitter from this list.
                for (FlowableEmitter<T> emitter : new ArrayList<>(flowableEmitterList)) {
                    emitter.onError(e);
                }

            }


            @SuppressWarnings("unchecked")
            @Override
            public void onResponseModel(T object) {
                for (FlowableEmitter<T> emitter : flowableEmitterList) {
                    emitter.onNext(object);
                }
            }
        };
        server.registerResponseListener(clazz, listener, responseKey);
        if (supportSmallBlackboard) {
            server.registerResponseListener(clazz, listener, "s_" + responseKey);
        }
        // The cancellable also runs when the Flowable ends through onError, not only when a
        // subscriber cancels.
        emitter.setCancellable(() -> completeEmitter(emitter));
    }

    private void completeEmitter(FlowableEmitter<T> emitter) throws Exception {
        emitter.onComplete();
        flowableEmitterList.remove(emitter);
        // Only the key is passed to the server, not the listener; cancelling the last remaining
        // subscription releases the key, and also the "s_" key when enabled.
        if (flowableEmitterList.isEmpty()) {
            server.unregisterResponseListener(responseKey);
            if (supportSmallBlackboard) {
                server.unregisterResponseListener("s_" + responseKey);
            }
        }
    }
}
