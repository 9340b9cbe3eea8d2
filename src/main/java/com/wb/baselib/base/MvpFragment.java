package com.wb.baselib.base;

import android.os.Bundle;

import com.wb.baselib.fragment.LazyFragment;

/** A lazy fragment with a presenter, made with the fragment and unsubscribed when it goes. */
public abstract class MvpFragment<P extends BasePreaenter> extends LazyFragment {
    protected P mPresenter;

    protected abstract P onCreatePresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = onCreatePresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.unSubscribe();
    }
}
