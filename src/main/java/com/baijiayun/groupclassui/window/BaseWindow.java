/*
 * Base for floating windows whose view, built by a subclass in onCreateView, can be dragged,
 * animated to a position, resized, reordered and moved between layers. The constructor ties the
 * window to the hosting activity's lifecycle and router, wires touch input through a
 * GestureDetector first and then a drag handler, and listens for a kick-out event. Position
 * changes go through FrameLayout margins, so the view is expected to sit in a FrameLayout-based
 * parent. onDestroy, reached by activity destruction or kick-out, releases the presenter and
 * subscriptions and detaches the view, after which most methods cannot be used.
 */
package com.baijiayun.groupclassui.window;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.layer.ILayer;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.utils.ToastCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Registered as a lifecycle observer so that onDestroy runs when the hosting activity is
 * destroyed.
 */
public abstract class BaseWindow implements IWindow, LifecycleObserver {

    /**
     * onWindowMove receives the new left and top margins after each drag step.
     */
    public interface OnWindowRepositionListener {
        void onWindowMove(int toLeft, int toTop);

        void OnWindowScale(int toWidth, int toHeight);
    }

    public interface OnSingleTapListener {
        void onSingleTapUp(MotionEvent e);
    }

    public interface OnDoubleTapListener {
        void onDoubleTap(MotionEvent e);
    }

    protected IRouter iRouter;
    private BasePresenter basePresenter;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Permission set that subclasses can pass to hasPermissions and requestPermissions.
     */
    protected final String[] pushStreamPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected View view;
    protected QueryPlus $;
    private boolean controllable = true;

    private OnSingleTapListener onSingleTapListener;
    private OnDoubleTapListener onDoubleTapListener;
    protected OnWindowRepositionListener onWindowRepositionListener;
    protected GestureDetector gestureDetector;
    /**
     * Gates dragging only; taps and double taps are handled regardless of this flag.
     */
    protected boolean allowTouch;

    /**
     * lastLeft and lastTop keep the target of the latest animated move; lastX and lastY keep the
     * touch point recorded at ACTION_DOWN.
     */
    private int lastTop, lastLeft, lastY, lastX;
    /**
     * Parent size captured at ACTION_DOWN and used to keep the view inside the parent while
     * dragging.
     */
    private int measuredParentHeight, measuredParentWidth;
    /**
     * Explicit order in the layer; 0 means the order is taken from the view's child index instead.
     */
    private int z = 0;
    private ValueAnimator animatorX;
    private Disposable kickOutDispose;
    private Lifecycle lifecycle;

    /**
     * Only a GroupClassActivity context supplies a router and lifecycle; with any other context
     * iRouter stays null, dragging is off, no kick-out subscription is made and single taps fall
     * through to drag handling.
     */
    public BaseWindow(Context context) {
        if (context instanceof GroupClassActivity) {
            iRouter = ((GroupClassActivity) context).getRouter();
            AppCompatActivity layerActivity = (AppCompatActivity) context;
            lifecycle = layerActivity.getLifecycle();
            lifecycle.addObserver(this);
        }

        // Called from the superclass constructor, so subclass field initializers have not run yet
        // when onCreateView executes.
        view = onCreateView(context);
        view.setOnTouchListener(new WindowOnTouchListener());
        $ = QueryPlus.with(view);

        gestureDetector = new GestureDetector(view.getContext(), new WindowGestureDetector());
        // Computed once here; later role changes need setAllowTouch.
        allowTouch = iRouter != null && iRouter.getLiveRoom().isTeacherOrAssistant();
        if (iRouter != null) {
            // A kick-out event tears the window down on the main thread.
            kickOutDispose = iRouter.getSubjectByKey(EventKey.KickOut)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> onDestroy());
        }
    }

    protected abstract View onCreateView(Context context);

    /**
     * Needs the router, so it only works on windows built with a GroupClassActivity; the presenter
     * is subscribed at once and destroyed in onDestroy.
     */
    protected void setBasePresenter(BasePresenter basePresenter) {
        this.basePresenter = basePresenter;
        this.basePresenter.setRouter(iRouter);
        this.basePresenter.subscribe();
    }

    @Override
    public void moveTo(ILayer iLayer) {
        // The view is detached first because a view can have only one parent, and adding it to the
        // new layer would otherwise fail.
        ViewGroup parent = getParentViewGroup();
        if (parent != null) {
            parent.removeView(view);
        }
        iLayer.addWindow(this);
    }

    public void showToastMessage(String message) {
        if (view != null && view.getContext() != null)
            ToastCompat.showToast(view.getContext(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * With z at 0 the order is the child index, e.g. the third child of its parent reports 2; when
     * detached it reports z.
     */
    @Override
    public int getOrderInLayer() {
        ViewGroup parent = getParentViewGroup();
        if (parent == null) {
            return z;
        } else {
            return z == 0 ? parent.indexOfChild(view) : z;
        }
    }

    @Override
    public void maximize() {
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(imageParams);
    }

    @Override
    public boolean controllable() {
        return controllable;
    }

    /**
     * Animates first, then re-inserts the view at the given child index only when order differs
     * from z.
     */
    @Override
    public void moveTo(int left, int top, int order) {
        animateMoveTo(left, top);
        if (z == order) return;
        ViewGroup parentView = getParentViewGroup();
        if (parentView != null) {
            parentView.removeView(view);
            parentView.addView(view, order);
        }
    }

    /**
     * If an earlier animation is still running, the view jumps to that animation's target before
     * cancelling it, so the new animation starts from the previous destination rather than a
     * midpoint. Left is animated by the int values, top by the fraction: from top 100 toward 300
     * at fraction 0.5 the top margin is 200.
     */
    private void animateMoveTo(int toLeft, int toTop) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (animatorX != null && animatorX.isRunning()) {
            params.leftMargin = lastLeft;
            params.topMargin = lastTop;
            animatorX.cancel();
            if (view != null)
                view.requestLayout();
        }
        lastLeft = toLeft;
        lastTop = toTop;
        int top = params.topMargin;
        int deltaTop = toTop - top;

        animatorX = ValueAnimator.ofInt(params.leftMargin, toLeft);
        animatorX.addUpdateListener(animation -> {
            params.leftMargin = (Integer) animation.getAnimatedValue();
            params.topMargin = (int) (top + deltaTop * animation.getAnimatedFraction());
            // The view is nulled by onDestroy, so a running animation stops itself instead of
            // touching a released view.
            if (view != null) {
                view.requestLayout();
            } else {
                animation.cancel();
            }
        });

        animatorX.setDuration(400);
        animatorX.start();
    }

    @Override
    public void moveTo(int left, int top) {
        moveTo(left, top, z);
    }

    @Override
    public void scaleTo(int width, int height) {
        // Mutates the existing params, so the view must already have layout params, i.e. be
        // attached or have them set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public void moveTo(ILayer iLayer, int left, int top) {
        // The layer counts as the current one only when it is the very ViewGroup the view sits in;
        // otherwise the view is moved across and then animated.
        if (iLayer == getParentViewGroup()) {
            moveTo(left, top);
        } else {
            ViewGroup parent = getParentViewGroup();
            if (parent != null) {
                parent.removeView(view);
            }
            iLayer.addWindow(this);
            moveTo(left, top);
        }
    }

    public final ViewGroup getParentViewGroup() {
        ViewGroup parent = null;
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) view.getParent();
        }
        return parent;
    }

    private class WindowOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return onTouchEvent(v, event);
        }
    }

    /**
     * The gesture detector sees each event first; when it consumes one, dragging is skipped for
     * that event. During a move, the delta is clamped so the view stays inside the parent: with
     * left 10 and deltaX -30, deltaX becomes -10 and the left edge lands at 0. lastX and lastY are
     * not updated on move because getX and getY are relative to the view, which shifts with each
     * step. Returning true keeps the rest of the touch stream coming to this view.
     */
    protected boolean onTouchEvent(View v, MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev))
            return true;

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                if (v.getParent() != null && v.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) v.getParent();
                    measuredParentHeight = viewGroup.getMeasuredHeight();
                    measuredParentWidth = viewGroup.getMeasuredWidth();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX, deltaY = y - lastY;
                if (v.getLeft() + deltaX < 0)
                    deltaX = -v.getLeft();
                else if (v.getRight() + deltaX > measuredParentWidth)
                    deltaX = measuredParentWidth - v.getRight();
                if (v.getTop() + deltaY < 0)
                    deltaY = -v.getTop();
                else if (v.getBottom() + deltaY > measuredParentHeight)
                    deltaY = measuredParentHeight - v.getBottom();

                if (allowTouch) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin += deltaX;
                    layoutParams.topMargin += deltaY;
                    view.setLayoutParams(layoutParams);
                    if (onWindowRepositionListener != null)
                        onWindowRepositionListener.onWindowMove(layoutParams.leftMargin, layoutParams.topMargin);
                }
                break;
        }
        return true;
    }

    protected String getString(int resId) {
        return view.getContext().getString(resId);
    }

    private class WindowGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning false without a router or live room lets the event continue into the drag
            // handler.
            if (iRouter == null || iRouter.getLiveRoom() == null) return false;
            // Only teachers and assistants raise the window above its siblings on tap.
            if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
                view.bringToFront();
            }

            if (onSingleTapListener != null) {
                onSingleTapListener.onSingleTapUp(e);
                return true;
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onDoubleTapListener != null) {
                onDoubleTapListener.onDoubleTap(e);
                return true;
            }
            return true;
        }
    }


    public void bringToForeground() {
        if (view != null) {
            view.bringToFront();
        }
    }

    public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
    }

    protected void setOnWindowRepositionListener(OnWindowRepositionListener onWindowRepositionListener) {
        this.onWindowRepositionListener = onWindowRepositionListener;
    }

    /**
     * Empty by default; subclasses that need an identity override it.
     */
    public String getId() {
        return "";
    }

    /**
     * Runs on activity destruction and on kick-out. The presenter and subscriptions are released
     * first, then the lifecycle observer is removed so it is not called again. The view is
     * detached before it is nulled because getParentViewGroup reads it. A second call finds no
     * parent and returns without error.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        compositeDisposable.clear();

        if (basePresenter != null) {
            basePresenter.destroy();
            basePresenter = null;
        }

        LPRxUtils.dispose(kickOutDispose);
        if (onWindowRepositionListener != null) {
            onWindowRepositionListener = null;
        }

        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
        lifecycle = null;

        $ = null;
        ViewGroup parent = getParentViewGroup();
        if (parent != null) {
            parent.removeView(view);
        }
        view = null;
        iRouter = null;
    }

    protected void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    /**
     * Stops at the first permission that is not granted; an empty array yields true. Needs the
     * view, so it cannot be used after onDestroy.
     */
    protected boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(view.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void requestPermissions(String[] permissions, int requestCode) {
        // The view's context must be an Activity; the result arrives in that activity's permission
        // callback with the given request code.
        ActivityCompat.requestPermissions((Activity) view.getContext(), permissions, requestCode);
    }
}
