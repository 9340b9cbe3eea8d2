package com.example.module_course.bean;

/** The answer of uncollecting a course (Collect/delCourse); the screens read only its success. */
public class QxCollectBean {
}
