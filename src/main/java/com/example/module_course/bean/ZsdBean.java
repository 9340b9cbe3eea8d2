package com.example.module_course.bean;

import java.util.List;

/** The knowledge points (知识点, Course/knowledgeList) the course filter offers. */
public class ZsdBean {
    private List<ChooseItemBean> knowledge_list;

    public List<ChooseItemBean> getKnowledge_list() {
        return knowledge_list;
    }
}
