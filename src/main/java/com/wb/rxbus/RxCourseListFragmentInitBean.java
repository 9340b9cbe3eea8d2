package com.wb.rxbus;

/** Asks the main shell to open a course list: "latest_live" (live lessons) or "weike" (micro lessons). */
public class RxCourseListFragmentInitBean {
    public final String action;

    public RxCourseListFragmentInitBean(String action) {
        this.action = action;
    }
}
