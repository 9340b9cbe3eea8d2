/*
 * Activity base for the MVP pattern. After the base setup it sets the status bar style and creates
 * the presenter, then runs view setup, listener wiring and data logic in that order; on destroy it
 * unsubscribes the presenter.
 */
package com.wb.baselib.base;

import android.os.Bundle;

import com.jaeger.library.StatusBarUtil;
import com.wb.baselib.R;

public abstract class MvpActivity<P extends BasePreaenter> extends BaseActivity{
    //如果你也想要加载数据而且要使用MVP模式,请继承这个类,定义自己的业务M和View
    protected P mPresenter;

    public boolean isAllImage(){
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses that return true from isAllImage get a fully translucent status bar instead
        // of the main background color.
        if(!isAllImage()){
            setStatusBarColor(getResources().getColor(R.color.main_bg),0);
        }else {
            StatusBarUtil.setTranslucent(this,0);
        }
        //创建Presenter
        if (onCreatePresenter() != null) {
            // onCreatePresenter runs twice when it returns non-null, so a factory that builds a
            // new object on each call creates two and the second one is kept.
            mPresenter = onCreatePresenter();
        }
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);

    }


    /**
     * May return null, which leaves mPresenter null; onDestroy checks for that.
     */
    protected abstract P onCreatePresenter();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除订阅
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }
}
