package ly.rrnjnx.com.module_task.bean;

import java.util.List;

/** Courses of a task (Task/taskCourseList) or to choose for it (Task/choseCourseList). */
public class CourseListBean {
    private List<CourseListData> course_list;

    public List<CourseListData> getCourse_list() {
        return course_list;
    }
}
