/*
 * Supplies toolbar windows with the router, context and lifecycle of a GroupClassActivity host and
 * registers each window as an observer of that lifecycle. Subclasses fill in view and plus. On the
 * host's ON_DESTROY, the window unregisters itself and drops these references.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.utils.ToastCompat;

import java.util.HashMap;

public class ToolbarBaseWindow implements LifecycleObserver {
    public IRouter iRouter;
    public Context context;

    public Lifecycle lifecycle;

    protected View view;

    protected QueryPlus plus;

    public ToolbarBaseWindow(Context context) {
        // Any other context leaves iRouter, context and lifecycle null, so subclasses that use
        // them need a GroupClassActivity host.
        if (context instanceof GroupClassActivity) {
            GroupClassActivity activity = (GroupClassActivity) context;

            iRouter = activity.getRouter();
            this.context = context;
            lifecycle = activity.getLifecycle();
            lifecycle.addObserver(this);
        }
    }

    public View getView() {
        return view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        // Unregisters first, while lifecycle is still set, then drops this window's references to
        // the activity, its lifecycle and its router.
        lifecycle.removeObserver(this);
        lifecycle = null;
        context = null;
        iRouter = null;
    }

    public void showToast(String text) {
        ToastCompat.showToast(context, text, Toast.LENGTH_SHORT);
    }

    public int lastImageId = -1;

    public HashMap<Integer, Integer> imageIds;
}
