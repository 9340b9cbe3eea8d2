package com.baijiayun.live.ui;

import static ly.rrnjnx.com.module_basic.AppTestSupport.idle;

import android.os.Bundle;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.example.module_course.utils.PlayVideoUtils;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.utils.UserInfoUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The teacher's device in a live lesson's room, through the live SDK stand-in (another person's
 * part: tests and the start runner's {@code call:} step use it), and the lesson opened as the
 * course page opens it.
 */
public final class LiveTeacher {
    private static LiveRoom room;

    private LiveTeacher() {
    }

    /** The logged-in user opens the live lesson of this room, as the course page does. */
    public static void lesson(String roomId) {
        UserLoginBean me = UserInfoUtils.getInstance().getUserLoginInfo();
        PlayVideoUtils.getInstance().openLivePlay(Long.parseLong(roomId), "sign-" + roomId,
                new LiveSDKWithUI.LiveRoomUserModel(me.getUserN(), me.getAvaUrl(), me.getUid(), LPConstants.LPUserType.Student, 0), new Bundle());
    }

    /** The teacher 王老师 enters the room. */
    public static LiveRoom enter(String roomId) {
        LPUserModel teacher = new LPUserModel(null, "2", "王老师", "", LPConstants.LPUserType.Teacher);
        room = LiveSDK.enterRoom(RuntimeEnvironment.getApplication(), Long.parseLong(roomId), "sign-" + roomId, teacher, new LPLaunchListener() {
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

    public static void startClass(String unused) {
        room.requestClassStart();
        idle();
    }

    public static void timer(String seconds) {
        room.getToolBoxVM().requestBJTimerStart(0, Long.parseLong(seconds), false);
        idle();
    }

    public static void stopTimer(String unused) {
        room.getToolBoxVM().requestBJTimerEnd();
        idle();
    }

    /** A question with these options ("A,B,C"; a leading "+" lets several be chosen). */
    public static void answer(String options) {
        LPAnswerModel question = new LPAnswerModel();
        question.id = "q1";
        question.multiple = options.startsWith("+");
        question.options.addAll(Arrays.asList(options.replace("+", "").split(",")));
        room.getToolBoxVM().requestAnswerStart(question);
        idle();
    }

    public static void endAnswer(String unused) {
        room.getToolBoxVM().requestAnswerEnd(true, 0);
        idle();
    }

    public static void rollCall(String seconds) {
        room.getLPSDKContext().getRoomServer().send("roll_call", Integer.parseInt(seconds));
        idle();
    }

    public static void attention(String unused) {
        room.getToolBoxVM().requestAttentionDetection(60);
        idle();
    }

    /** Sends the member of this name out of the room. */
    public static void kickOut(String name) {
        room.kickOutUser(member(name).getUserId());
        idle();
    }

    /** Ends the audition of the member of this name. */
    public static void endAudition(String name) {
        room.getLPSDKContext().getRoomServer().send("audition_end", member(name).getUserId());
        idle();
    }

    /** Moves the class to the room of this id. */
    public static void switchClass(String roomId) {
        room.getLPSDKContext().getRoomServer().send("class_switch", Long.parseLong(roomId));
        idle();
    }

    private static IUserModel member(String name) {
        for (IUserModel u : room.getLPSDKContext().getRoomServer().getRoom().getOnlineUsers()) {
            if (name.equals(u.getName())) return u;
        }
        throw new AssertionError("nobody named " + name + " in the room");
    }
}
