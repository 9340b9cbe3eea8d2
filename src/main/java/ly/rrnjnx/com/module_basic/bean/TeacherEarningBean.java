package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** One page of a teacher's course sales (Course/teacherCourseSalesList); is_tk 1 marks a recommended sale. */
public class TeacherEarningBean {
    private List<CourseListBean> course_list;

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    public static class CourseListBean extends TeacherCourseBean.CourseListBean {
        private String create_time;
        private int is_tk;

        public String getCreate_time() {
            return create_time;
        }

        public int getIs_tk() {
            return is_tk;
        }
    }
}
