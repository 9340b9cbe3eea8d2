package com.example.module_course.bean;

import java.util.List;

/** The school stages (学段, Course/xueduanList) the course filter offers. */
public class XueDuanBean {
    private List<ItemBean> xueduan_list;

    public List<ItemBean> getXueduan_list() {
        return xueduan_list;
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
