/*
 * Application hook whose onCreate registers a new TeachTaskFragment with ViewManager under index
 * 0. The other lifecycle callbacks do nothing.
 */
package ly.rrnjnx.com.module_task.delegate;

import com.wb.baselib.interfaces.IApplicationDelegate;
import com.wb.baselib.view.ViewManager;

import ly.rrnjnx.com.module_task.fragment.TeachTaskFragment;

public class MyDelegate implements IApplicationDelegate{
    @Override
    public void onCreate() {
        ViewManager.getInstance().addFragment(0,TeachTaskFragment.newInstance());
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
