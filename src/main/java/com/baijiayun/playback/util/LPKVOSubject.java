/*
 * Holds one value and tells listeners when it changes, either through direct callbacks or through
 * an RxJava Flowable. setParameter stores the value and then calls every registered listener in
 * turn on the calling thread. Each Flowable subscription adds a listener that forwards to its
 * emitter and removes that listener on cancel.
 */
package com.baijiayun.playback.util;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LPKVOSubject<T> {

    public T parameter;
    /**
     * Created on first registration, so it stays null until a listener is added, and notify and
     * unregister return early while it is null.
     */
    public ConcurrentLinkedQueue<OnParameterChangedListener<T>> mParameterChangedListeners;

    public LPKVOSubject() {
        this(null);
    }

    public LPKVOSubject(T parameter) {
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        // Listeners run after the new value is stored, so each one sees the new value.
        notifyParameterChanged();
    }

    public void setParameterWithoutNotify(T parameter){
        this.parameter = parameter;
    }

    public Flowable<T> newObservableOfParameterChanged() {
        // The stream sends only changes made after subscribing, not the current value. With the
        // LATEST strategy, a slow subscriber gets only the newest pending value.
        return Flowable.create(new LPKVOFlowableOnSubscribe<T>(this), BackpressureStrategy.LATEST);
    }


    public void registerParameterChangedListener(OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners == null) {
            mParameterChangedListeners = new ConcurrentLinkedQueue<>();
        }
        // Null listeners are ignored, so the queue never holds null.
        if (listener != null) {
            mParameterChangedListeners.add(listener);
        }
    }

    public void unregisterParameterChangedListener(OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners == null) {
            return;
        }
        mParameterChangedListeners.remove(listener);
    }

    public void notifyParameterChanged() {
        if (mParameterChangedListeners == null || mParameterChangedListeners.size() <= 0) {
            return;
        }
        LPKVOSubject<T> self = this;
        // With no scheduler, this subscription runs on the calling thread and finishes before the
        // method returns. It has no error handler, so a listener that throws stops the loop and
        // the listeners after it are skipped.
        Flowable.fromIterable(mParameterChangedListeners)
                .subscribe(listener -> self.dispatchParameter(listener));
    }

    private void dispatchParameter(OnParameterChangedListener<T> listener) throws Exception {
        // Passes the value read at dispatch time, not a copy taken when the change began.
        listener.onParameterChanged(getParameter());
    }

    public static class LPKVOFlowableOnSubscribe<T> implements FlowableOnSubscribe<T> {

        /**
         * A weak reference, so a Flowable built by newObservableOfParameterChanged does not keep
         * the subject alive.
         */
        public WeakReference<LPKVOSubject> mParameter;

        public LPKVOFlowableOnSubscribe(LPKVOSubject parameter) {
            this.mParameter = new WeakReference<>(parameter);
        }

        @Override
        public void subscribe(FlowableEmitter<T> emitter) throws Exception {
            LPKVOSubject parameter = mParameter.get();
            // If the subject is already collected, the subscriber is not registered and gets
            // neither values nor completion.
            if (parameter == null) {
                return;
            }
            OnParameterChangedListener<T> listener = emitter::onNext;
            parameter.registerParameterChangedListener(listener);
            LPKVOFlowableOnSubscribe<T> self = this;
            emitter.setCancellable(() -> self.unregisterListener(listener));
        }

        private void unregisterListener(OnParameterChangedListener<T> listener) throws Exception {
            if (mParameter == null) {
                return;
            }
            LPKVOSubject parameter = mParameter.get();
            if (parameter == null) {
                return;
            }
            parameter.unregisterParameterChangedListener(listener);
        }
    }

    public interface OnParameterChangedListener<T> {
        void onParameterChanged(T parameter);
    }
}
