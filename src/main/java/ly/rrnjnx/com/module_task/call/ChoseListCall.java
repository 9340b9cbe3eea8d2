/*
 * Callback for adding or removing a course at a list position, given the course id and its checked
 * state.
 */
package ly.rrnjnx.com.module_task.call;

public interface ChoseListCall {
    void userAddOrDelectCourse(int position, String courseId, boolean isChecked);
}
