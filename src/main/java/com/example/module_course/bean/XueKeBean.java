package com.example.module_course.bean;

import java.util.List;

/** The subjects (学科, Course/xuekeList) the course filter offers. */
public class XueKeBean {
    private List<ItemBean> xueke_list;

    public List<ItemBean> getXueke_list() {
        return xueke_list;
    }

    public static class ItemBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
