/*
 * Base frame layout for UI layers that hosts windows as child views and ties itself to the hosting
 * activity's router and lifecycle. Every constructor runs init, which wires the router and the
 * lifecycle observer only when the context is a GroupClassActivity; otherwise router stays null.
 * On the activity's destroy event the layer unregisters and drops both references.
 */
package com.baijiayun.groupclassui.layer;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.window.IWindow;

public class BaseLayer extends FrameLayout implements ILayer, LifecycleObserver {
    protected IRouter router;
    private Lifecycle lifecycle;

    /**
     * Runs inside the superclass constructor, so a subclass override executes before that
     * subclass's field initializers; overrides call super.init() first so router is set.
     */
    protected void init() {
        if (getContext() instanceof GroupClassActivity) {
            GroupClassActivity activity = (GroupClassActivity) getContext();
            router = activity.getRouter();
            lifecycle = activity.getLifecycle();
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void addWindow(IWindow window) {
        // -2 is WRAP_CONTENT for both width and height.
        addView(window.getView(),new FrameLayout.LayoutParams(-2,-2));
    }

    @Override
    public void addWindow(IWindow window, FrameLayout.LayoutParams layoutParams) {
        addView(window.getView(),layoutParams);
    }

    @Override
    public void addWindow(IWindow window, ViewGroup.LayoutParams layoutParams) {
        addView(window.getView(), layoutParams);
    }

    @Override
    public void removeWindow(IWindow window) {
        removeView(window.getView());
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
    }

    public BaseLayer(Context context) {
        super(context);
        init();
    }

    public BaseLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        // lifecycle is null when the context was not the activity, so there is nothing to
        // unregister.
        if (lifecycle != null)
            lifecycle.removeObserver(this);
        lifecycle = null;
        router = null;
    }
}
