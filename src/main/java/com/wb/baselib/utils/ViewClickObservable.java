/*
 * Turns a view's click listener into an RxJava 2 Observable that emits the clicked view once per
 * tap.
 */
package com.wb.baselib.utils;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/** The clicks of a view as an Observable (e.g. throttled so a double tap acts once). */
public class ViewClickObservable extends Observable<Object> {
    private final View view;

    public ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(final Observer<? super Object> observer) {
        // Disposing clears the view's listener, and MainThreadDisposable runs onDispose on the
        // main thread.
        MainThreadDisposable disposable = new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                view.setOnClickListener(null);
            }
        };
        observer.onSubscribe(disposable);
        // Each subscription sets its own listener, so a second subscriber replaces the first;
        // clicks after disposal are dropped.
        view.setOnClickListener(v -> {
            if (!disposable.isDisposed()) observer.onNext(v);
        });
    }
}
