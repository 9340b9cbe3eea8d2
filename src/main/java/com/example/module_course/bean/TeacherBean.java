/*
 * Wraps the teacher_info object of a teacher page: name, small image, fan and course counts, and a
 * nested CentifyInfoBean holding only the teacher_detail text. DetailsBean reuses TeacherInfoBean
 * for a course's teacher, so changes here reach both.
 */
package com.example.module_course.bean;

/** A teacher's page (Teacher/getTeacherDetail). */
public class TeacherBean {
    private TeacherInfoBean teacher_info;

    public TeacherInfoBean getTeacher_info() {
        return teacher_info;
    }

    /** The teacher: name, avatar, counts, and the certification text. */
    public static class TeacherInfoBean {
        private String name;
        private String small_img;
        /**
         * The counts are strings as sent; parse them before doing any arithmetic.
         */
        private String fans_num;
        private String total_course;
        private CentifyInfoBean centify_info;

        public String getName() {
            return name;
        }

        public String getSmall_img() {
            return small_img;
        }

        public String getFans_num() {
            return fans_num;
        }

        public String getTotal_course() {
            return total_course;
        }

        public CentifyInfoBean getCentify_info() {
            return centify_info;
        }

        public static class CentifyInfoBean {
            private String teacher_detail;

            public String getTeacher_detail() {
                return teacher_detail;
            }
        }
    }
}
