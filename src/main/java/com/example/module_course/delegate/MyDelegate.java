/*
 * Application lifecycle delegate whose only work is in onCreate, where it registers a new
 * CourseFragment at index 0 with the shared ViewManager; the other callbacks do nothing.
 */
package com.example.module_course.delegate;

import com.example.module_course.fragment.CourseFragment;
import com.wb.baselib.interfaces.IApplicationDelegate;
import com.wb.baselib.view.ViewManager;

public class MyDelegate implements IApplicationDelegate {

    @Override
    public void onCreate() {
        ViewManager.getInstance().addFragment(0, CourseFragment.newInstance());
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
