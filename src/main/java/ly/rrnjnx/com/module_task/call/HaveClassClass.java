/*
 * Callback that hands over one TaskClassListBean to be removed through DeleteClass.
 */
package ly.rrnjnx.com.module_task.call;

import ly.rrnjnx.com.module_task.bean.TaskClassListBean;

public interface HaveClassClass {

    void DeleteClass(TaskClassListBean classlist);
}
