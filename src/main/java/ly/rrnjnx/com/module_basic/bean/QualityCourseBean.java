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

        /** A boutique course. */
        public static class CourseListDataBean {
            private String id;
            private String name;
            private String price;
            private String is_free;
            private String image_url;
            private String teacher_name;
            private String view_num;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getIs_free() {
                return is_free;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getView_num() {
                return view_num;
            }
        }
    }
}
