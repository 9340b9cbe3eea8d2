package com.wb.baselib.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: the view, the model, and the requests it started, unsubscribed together when
 * the screen goes.
 */
public abstract class BasePreaenter<V, M> {
    protected V mView;
    protected M mModel;
    private CompositeSubscription subscriptions;

    protected void addSubscribe(Subscription subscription) {
        if (subscriptions == null) subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }

    public void unSubscribe() {
        if (subscriptions != null) subscriptions.clear();
    }
}
