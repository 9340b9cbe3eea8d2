package ly.rrnjnx.com.module_task.bean;

import java.util.List;

/** A page of the published tasks (Task/stuTaskList). */
public class StuTaskBean {
    private List<TaskListBean> task_list;

    public List<TaskListBean> getTask_list() {
        return task_list;
    }
}
