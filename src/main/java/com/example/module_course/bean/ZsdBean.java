package com.example.module_course.bean;

import java.util.List;

/** The knowledge points (知识点, Course/knowledgeList) the course filter offers. */
public class ZsdBean {
    private List<ItemBean> knowledge_list;

    public List<ItemBean> getKnowledge_list() {
        return knowledge_list;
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
