/*
 * Minimal fragment that only inflates task_layout. isLazyFragment returns false, so it opts out of
 * the base class's lazy mode.
 */
package ly.rrnjnx.com.module_task.fragment;

import android.os.Bundle;

import com.wb.baselib.fragment.LazyFragment;

import ly.rrnjnx.com.module_task.R;

public class TestFragment extends LazyFragment {
    public static TestFragment newInstance(){
        TestFragment fragment =  new TestFragment();
        return fragment;
    }
    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.task_layout);
    }

}
