/*
 * Application hook whose onCreate registers a new StuTaskFragment with ViewManager under index 1.
 * The other lifecycle callbacks do nothing.
 */
package ly.rrnjnx.com.module_task.delegate;

import com.wb.baselib.interfaces.IApplicationDelegate;
import com.wb.baselib.view.ViewManager;

import ly.rrnjnx.com.module_task.fragment.StuTaskFragment;

public class StuDelegate implements IApplicationDelegate{
    @Override
    public void onCreate() {
        ViewManager.getInstance().addFragment(1, StuTaskFragment.newInstance());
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
