package com.example.module_course.api;

import com.wb.baselib.api.BaseApiEngine;
import com.wb.baselib.utils.Utils;

import retrofit2.Retrofit;

/** The course module's API engine: the shared Retrofit, with the course endpoints. */
public class CourseApiEngine extends BaseApiEngine {
    private static CourseApiEngine instance;
    private final Retrofit retrofit;

    private CourseApiEngine() {
        retrofit = getRetrofit(getClient(Utils.getContext()));
    }

    public static CourseApiEngine getInstance() {
        if (instance == null) {
            synchronized (CourseApiEngine.class) {
                if (instance == null) instance = new CourseApiEngine();
            }
        }
        return instance;
    }

    /** Each call makes a new service proxy over the same Retrofit. */
    public CourseApiService getApiService() {
        return retrofit.create(CourseApiService.class);
    }
}
