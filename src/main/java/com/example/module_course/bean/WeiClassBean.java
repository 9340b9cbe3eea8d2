/*
 * Holds one list page of courses as course_list entries. Each entry has an id, name, image URL,
 * free flag, price, teacher name and view count, all as strings. TaoInfoBean.CourseListBean
 * extends CourseWeiList unchanged, so changes here also change package course items.
 */
package com.example.module_course.bean;

import java.util.List;

/** One page of courses (Course/liveList, Course/teacherCourseListById). */
public class WeiClassBean {
    /**
     * Null, not empty, when the page has no course_list key.
     */
    private List<CourseWeiList> course_list;

    public List<CourseWeiList> getCourse_list() {
        return course_list;
    }

    /** A course in a list; is_free "1" is free. */
    public static class CourseWeiList {
        private String id;
        private String name;
        private String image_url;
        private String is_free;
        private String price;
        private String teacher_name;
        private String view_num;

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

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getView_num() {
            return view_num;
        }
    }
}
