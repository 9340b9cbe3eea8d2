package com.example.module_course.bean;

/** The answer of collecting a course (Collect/addCourse); the screens read only its success. */
public class CollectBean {
}
