package com.example.module_course.bean;

/** The login answer as the course module's API names it (Login/login); no course screen reads its fields. */
public class LoginBean {
}
