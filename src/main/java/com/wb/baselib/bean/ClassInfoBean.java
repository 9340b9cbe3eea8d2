package com.wb.baselib.bean;

import java.io.Serializable;

/** A course's page (Course/miniCourseInfo): the course, and whether the user bought (1) or collected (1) it. */
public class ClassInfoBean {
    private CourseInfoBean course_info;
    private int had_buy;
    private int had_collect;

    public CourseInfoBean getCourse_info() {
        return course_info;
    }

    public int getHad_buy() {
        return had_buy;
    }

    public int getHad_collect() {
        return had_collect;
    }

    /** The course, handed to the player and poster screens as an extra. */
    public static class CourseInfoBean implements Serializable {
        private String name;
        private String price;
        private String image_url;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
