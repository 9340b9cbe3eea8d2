package com.wb.baselib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;

/**
 * Base of the app's screens: view lookup, toasts, a click hook, status bar colour. Subclasses call
 * initView, setListener and processLogic themselves (MvpActivity calls them for its subclasses).
 */
public abstract class BaseActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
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

    protected void setStatusBarColor(int color, int statusBarAlpha) {
        StatusBarUtil.setColor(this, color, statusBarAlpha);
    }

    @Override
    public void onClick(View v) {
    }
}
