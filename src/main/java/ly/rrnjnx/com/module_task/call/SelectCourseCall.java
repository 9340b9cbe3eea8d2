/*
 * Callback pair: count receives a CourseListData, and DelectCourse receives a row position and a
 * task id.
 */
package ly.rrnjnx.com.module_task.call;

import ly.rrnjnx.com.module_task.bean.CourseListData;

public interface SelectCourseCall {
    void count(CourseListData courseListData);
    void DelectCourse(int position, String taskId);


}
