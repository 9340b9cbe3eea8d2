package com.example.module_course;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;

import java.util.ArrayList;
import java.util.List;

/** Keeps the postcards sent to a route whose screen is not in the build yet (the router's lost routes). */
@Route(path = "/coursetest/lost")
public class LostRoutes implements DegradeService {
    static final List<Postcard> LOST = new ArrayList<>();

    @Override
    public void onLost(Context context, Postcard postcard) {
        LOST.add(postcard);
    }

    @Override
    public void init(Context context) {
    }
}
