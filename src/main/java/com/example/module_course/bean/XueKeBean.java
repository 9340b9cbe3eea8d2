package com.example.module_course.bean;

import java.util.List;

/** The subjects (学科, Course/xuekeList) the course filter offers. */
public class XueKeBean {
    private List<ChooseItemBean> xueke_list;

    public List<ChooseItemBean> getXueke_list() {
        return xueke_list;
    }
}
