/*
 * Hosts TeachTaskFragment as the whole screen content.
 */
package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;

import com.wb.baselib.base.BaseActivity;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.fragment.TeachTaskFragment;

//任务
public class TaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_layout);
        // Places the fragment in the container. commitAllowingStateLoss lets the commit go through
        // even if state has already been saved, in which case the change may not survive a
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,new TeachTaskFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

}
