package com.wb.baselib.view;

import android.app.Activity;

import com.wb.baselib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens (each BaseActivity while it lives) and the fragments the modules' delegates
 * hand in at start.
 */
public class ViewManager {
    private static final ViewManager INSTANCE = new ViewManager();
    private final List<Activity> activities = new ArrayList<>();
    private final List<BaseFragment> fragments = new ArrayList<>();

    public static ViewManager getInstance() {
        return INSTANCE;
    }

    /** Puts a module's fragment at its slot (slots fill in order; a slot taken again is replaced). */
    public void addFragment(int index, BaseFragment fragment) {
        while (fragments.size() <= index) fragments.add(null);
        fragments.set(index, fragment);
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** No screen of the app is open. */
    public boolean isEmpty() {
        return activities.isEmpty();
    }

    /** Closes every open screen of that class. */
    public void finishActivity(Class<?> type) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == type) activity.finish();
        }
    }

    /** Closes every open screen. */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
        activities.clear();
    }
}
