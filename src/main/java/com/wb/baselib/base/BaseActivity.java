package com.wb.baselib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.jaeger.library.StatusBarUtil;
import com.wb.baselib.view.ViewManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens: view lookup, toasts, loading and alert dialogs, a click hook, status
 * bar colour; each open screen is listed in ViewManager. Subclasses call initView, setListener and
 * processLogic themselves (MvpActivity calls them for its subclasses).
 */
public abstract class BaseActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected Context mContext;
    /** The screen's RxJava 2 subscriptions, disposed when it is destroyed. */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ViewManager.getInstance().addActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        ViewManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        hidLoadDiaLog();
        compositeDisposable.clear();
        ViewManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadDiaLog(String msg) {
        StyledDialog.buildLoading(msg).show();
    }

    public void hidLoadDiaLog() {
        StyledDialog.dismissLoading();
    }

    /** An alert with two buttons; the listener gets the tapped one. */
    public void showMdDialog(String title, String msg, String first, String second, MyDialogListener listener) {
        StyledDialog.buildMdAlert(title, msg, listener).setBtnText(first, second).show();
    }

    /** Whether the screen may be closed by swiping from its left edge; screens that must not say false. */
    public boolean isSupportSwipeBack() {
        return true;
    }

    /** Closes every open screen of the app. */
    protected void AppAllExit() {
        ViewManager.getInstance().finishAllActivity();
    }

    protected void setStatusBarColor(int color, int statusBarAlpha) {
        StatusBarUtil.setColor(this, color, statusBarAlpha);
    }

    @Override
    public void onClick(View v) {
    }
}
