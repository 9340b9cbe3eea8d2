package ly.rrnjnx.com.module_task.bean;

/**
 * A class a task is given to, as the class callbacks (SelectClassCall, HaveClassClass) carry it.
 * No screen in the build chooses classes, so nothing reads its fields.
 */
public class TaskClassListBean {
}
