package com.example.module_course.bean;

/** The answer of commenting a course (Comment/courseComment); the screens read only its success. */
public class CommentClassBean {
}
