/*
 * Callback that delivers the chosen classes as a list of TaskClassListBean.
 */
package ly.rrnjnx.com.module_task.call;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.TaskClassListBean;

public interface SelectClassCall {
    void getSelectClass(List<TaskClassListBean> list);
}
