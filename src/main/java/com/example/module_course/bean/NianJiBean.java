package com.example.module_course.bean;

import java.util.List;

/** The grades (年级, Course/nianjiList) the course filter offers. */
public class NianJiBean {
    private List<ItemBean> nianji_list;

    public List<ItemBean> getNianji_list() {
        return nianji_list;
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
