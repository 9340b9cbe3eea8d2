package ly.rrnjnx.com.module_task.bean;

import java.util.List;

/** A page of the teacher's tasks (Task/teacherTaskList). */
public class TeachTaskBean {
    private List<TeachTaskList> task_list;

    public List<TeachTaskList> getTask_list() {
        return task_list;
    }
}
