package com.example.module_course.bean;

import java.util.List;

/** The grades (年级, Course/nianjiList) the course filter offers. */
public class NianJiBean {
    private List<ChooseItemBean> nianji_list;

    public List<ChooseItemBean> getNianji_list() {
        return nianji_list;
    }
}
