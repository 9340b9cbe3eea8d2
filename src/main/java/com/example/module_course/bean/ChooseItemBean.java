package com.example.module_course.bean;

/** A choice the course filter offers: a stage, subject, grade or knowledge point. */
public class ChooseItemBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
