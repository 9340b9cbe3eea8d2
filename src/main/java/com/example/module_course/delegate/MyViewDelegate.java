/*
 * View delegate that supplies no views, since getView returns null, and answers every fragment
 * request, whatever name is passed, with a new CourseFragment.
 */
package com.example.module_course.delegate;

import android.view.View;

import com.example.module_course.fragment.CourseFragment;
import com.wb.baselib.base.BaseFragment;
import com.wb.baselib.interfaces.IViewDelegate;

public class MyViewDelegate implements IViewDelegate {

    @Override
    public View getView(String viewName) {
        return null;
    }

    @Override
    public BaseFragment getFragment(String fragmentName) {
        return CourseFragment.newInstance();
    }
}
