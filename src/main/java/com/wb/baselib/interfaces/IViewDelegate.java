package com.wb.baselib.interfaces;

import android.view.View;

import com.wb.baselib.base.BaseFragment;

/** A module's screens as the main shell takes them: found by ClassUtils' scan of the module. */
public interface IViewDelegate {
    View getView(String viewName);

    BaseFragment getFragment(String fragmentName);
}
