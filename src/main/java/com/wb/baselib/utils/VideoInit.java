package com.wb.baselib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open player screens, so that opening a new lesson or leaving the app can close them all. */
public class VideoInit {
    private static final List<Activity> PLAYERS = new ArrayList<>();

    public static void add(Activity activity) {
        if (!PLAYERS.contains(activity)) PLAYERS.add(activity);
    }

    public static void remove(Activity activity) {
        PLAYERS.remove(activity);
    }

    /** Closes every open player screen. */
    public static void clear() {
        for (Activity activity : new ArrayList<>(PLAYERS)) {
            if (!activity.isFinishing()) activity.finish();
        }
        PLAYERS.clear();
    }
}
