/*
 * Holds one page of a teacher's own courses: the page's list of course rows, each with id, name,
 * image address, free flag and price. TeacherEarningBean.CourseListBean extends the row type, so a
 * sales row carries these five fields plus its own.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** One page of a teacher's own courses (Live/teacherLiveList). */
public class TeacherCourseBean {
    private List<CourseListBean> course_list;

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    public static class CourseListBean {
        private String id;
        private String name;
        private String image_url;
        /**
         * is_free and price arrive as strings, not a boolean and a number, so any check or sum
         * must parse them first.
         */
        private String is_free;
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getIs_free() {
            return is_free;
        }

        public String getPrice() {
            return price;
        }
    }
}
