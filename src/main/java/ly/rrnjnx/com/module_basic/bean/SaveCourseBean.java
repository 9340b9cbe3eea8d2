package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** One page of collected courses (Collect/courseList). */
public class SaveCourseBean {
    private List<SaveCourseData> course_list;

    public List<SaveCourseData> getCourse_list() {
        return course_list;
    }
}
