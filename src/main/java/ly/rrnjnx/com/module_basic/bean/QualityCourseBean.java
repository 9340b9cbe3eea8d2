package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** The boutique courses (Index/getBoutiqueCourse), answered as {status, msg, data}. */
public class QualityCourseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CourseListDataBean> course_list;

        public List<CourseListDataBean> getCourse_list() {
            return course_list;
        }

        /** A boutique course: the fields of a course row. */
        public static class CourseListDataBean extends CourseListData {
            CourseListDataBean() {
                super(null, 0);
            }
        }
    }
}
