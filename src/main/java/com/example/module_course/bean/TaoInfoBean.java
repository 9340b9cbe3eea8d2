package com.example.module_course.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A package (Course/packageCourseList): its price, whether the user bought it (1), and its courses. */
public class TaoInfoBean {
    private int had_buy;
    @SerializedName("package_price")
    public String taoCanPrice;
    private List<CourseListBean> course_list;

    public int getHad_buy() {
        return had_buy;
    }

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    /** A course of the package. */
    public static class CourseListBean extends WeiClassBean.CourseWeiList {
    }
}
