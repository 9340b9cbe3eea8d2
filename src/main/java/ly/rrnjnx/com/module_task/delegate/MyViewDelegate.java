/*
 * View delegate that supplies no View, because getView returns null. Each getFragment call returns
 * a new TeachTaskFragment and ignores param.
 */
package ly.rrnjnx.com.module_task.delegate;

import android.view.View;

import com.wb.baselib.base.BaseFragment;
import com.wb.baselib.interfaces.IViewDelegate;

import ly.rrnjnx.com.module_task.fragment.TeachTaskFragment;

public class MyViewDelegate implements IViewDelegate{
    @Override
    public View getView(String param) {
        return null;
    }

    @Override
    public BaseFragment getFragment(String param) {
        return TeachTaskFragment.newInstance();
    }
}
