package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.network.LPClassRoom;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.Predicate;

import ly.rrnjnx.com.module_basic.AppTestSupport;

/** The group-class tests' start: an empty room, a landscape tablet, and ways in. */
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public abstract class GroupClassTestSupport extends AppTestSupport {

    @Before
    public void emptyRoom() {
        LPClassRoom.reset();
    }

    /** Another member, entered through the stand-in room (no screen). */
    public static LiveRoom enter(String code, String name) {
        LiveRoom room = LiveSDK.enterRoom(RuntimeEnvironment.getApplication(), code, name, "", new LPLaunchListener() {
            @Override
            public void onLaunchError(LPError error) {
                throw new AssertionError(error.getMessage());
            }

            @Override
            public void onLaunchSuccess(LiveRoom liveRoom) {
            }
        });
        idle();
        return room;
    }

    /** Opens the group class through its route, as PlayVideoUtils.openGroupClassLivePlay does. */
    public static ActivityController<GroupClassActivity> open(String name, String code) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("code", code);
        bundle.putString("avatar", "");
        ARouter.getInstance().build("/group/groupclass").with(bundle).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupClassActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<GroupClassActivity> controller = Robolectric.buildActivity(GroupClassActivity.class, started).setup();
        idle();
        return controller;
    }

    /** The teacher's room, class started. */
    public static GroupClassActivity openTeacherClass() {
        GroupClassActivity activity = open("王老师", LPClassRoom.TEACHER_CODE).get();
        activity.findViewById(R.id.interactive_class_start_class).performClick();
        idle();
        return activity;
    }

    /** The first view under root (itself included, depth first) that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view under root that shows this text, or null. */
    public static View findText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** A finger's tap on a view, then the wait that tells it from a double tap. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        pass(400);
    }
}
