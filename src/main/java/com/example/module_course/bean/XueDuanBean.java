package com.example.module_course.bean;

import java.util.List;

/** The school stages (学段, Course/xueduanList) the course filter offers. */
public class XueDuanBean {
    private List<ChooseItemBean> xueduan_list;

    public List<ChooseItemBean> getXueduan_list() {
        return xueduan_list;
    }
}
