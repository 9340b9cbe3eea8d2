package com.example.module_course.bean;

/** The answer of buying a course (Order/buyCourse); the screens read only its success. */
public class BuyClassBean {
}
