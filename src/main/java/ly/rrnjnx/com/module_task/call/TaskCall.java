/*
 * Row-action callbacks for a task list: open course or test selection by task id, or post, edit,
 * delete or postTl a TeachTaskList, with its position where needed.
 */
package ly.rrnjnx.com.module_task.call;

import ly.rrnjnx.com.module_task.bean.TeachTaskList;

public interface TaskCall {
    void selectCourse(String taskId);
    void selectTest(String taskId);
    void postTask(TeachTaskList taskList,int position);
    void editTask(TeachTaskList taskList,int position);
    void deleteTask(TeachTaskList taskList,int position);
    void postTl(TeachTaskList taskList);
}
