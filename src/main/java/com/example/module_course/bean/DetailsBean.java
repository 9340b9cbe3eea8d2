package com.example.module_course.bean;

/** A course's details tab (Course/courseDetail): the course, its teacher, and whether the user follows the teacher (1). */
public class DetailsBean {
    private CourseInfoBean course_info;
    public TeacherBean.TeacherInfoBean teacher_info;
    public int had_attention;

    public CourseInfoBean getCourse_info() {
        return course_info;
    }

    /** is_free "1" is free; detail is the course's rich text. */
    public static class CourseInfoBean {
        private String name;
        private String price;
        private String is_free;
        private String view_num;
        private String teacher_id;
        private String detail;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getIs_free() {
            return is_free;
        }

        public String getView_num() {
            return view_num;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getDetail() {
            return detail;
        }
    }
}
