package com.baijiayun.groupclassui;

import static ly.rrnjnx.com.module_basic.AppTestSupport.idle;
import static ly.rrnjnx.com.module_basic.AppTestSupport.waitUntil;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.network.LPClassRoom;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Another member of the group class, each on their own device, through the stand-in room (another
 * person's part: the start runner's {@code call:} step uses it). Each method takes one text: the
 * member's name, or NAME/VALUE.
 */
public final class GroupMember {
    private static final Map<String, LiveRoom> rooms = new HashMap<>();
    /** The answerer each member's device shows now. */
    private static final Map<String, LPAnswerModel> answerers = new HashMap<>();

    private GroupMember() {
    }

    /** CODE/NAME enters the room; on the stage, their tile publishes the camera once the class has started. */
    public static void enter(String codeAndName) {
        String[] a = codeAndName.split("/", 2);
        LiveRoom room = LiveSDK.enterRoom(RuntimeEnvironment.getApplication(), a[0], a[1], "", new LPLaunchListener() {
            @Override
            public void onLaunchError(LPError error) {
                throw new AssertionError(error.getMessage());
            }

            @Override
            public void onLaunchSuccess(LiveRoom liveRoom) {
            }
        });
        room.getToolBoxVM().getObservableOfAnswerStart().subscribe(answer -> answerers.put(a[1], answer));
        room.getToolBoxVM().getObservableOfAnswerEnd().subscribe(end -> answerers.remove(a[1]));
        // (the room sends a newcomer "class_start" when the class has started)
        room.getObservableOfClassStart().subscribe(i -> publish(room));
        room.getChatVM().getObservableOfSendMessageDeny().subscribe(reason -> System.out.println("[GroupMember] " + a[1] + ": " + reason));
        rooms.put(a[1], room);
        idle();
    }

    private static void publish(LiveRoom room) {
        if (!room.isClassStarted() || !room.getOnlineUserVM().isActiveUser(room.getCurrentUser())) return;
        room.getRecorder().publish();
        room.getRecorder().attachVideo();
    }

    public static void leave(String name) {
        rooms.remove(name).quitRoom();
        idle();
    }

    public static void raiseHand(String name) {
        room(name).getSpeakQueueVM().requestSpeakApply(null);
        idle();
    }

    /** NAME/OPTIONS ("B" or "A,C") answers the running answerer. */
    public static void answer(String nameAndOptions) {
        String[] a = nameAndOptions.split("/", 2);
        LPAnswerModel mine = new LPAnswerModel();
        mine.id = answerers.get(a[0]).id;
        mine.selected = Arrays.asList(a[1].split(","));
        mine.userNumber = room(a[0]).getCurrentUser().getNumber();
        room(a[0]).getToolBoxVM().submitAnswers(mine);
        idle();
    }

    /** Robs the running responder. */
    public static void rob(String name) {
        room(name).getToolBoxVM().requestAnswerRacerParticipate(room(name).getCurrentUser());
        idle();
    }

    /** Hands in the member's small blackboard. */
    public static void handIn(String name) {
        LPSnippetSubmitModel mine = new LPSnippetSubmitModel();
        mine.id = "0";
        mine.from = room(name).getCurrentUser();
        mine.isActive = true;
        room(name).getToolBoxVM().requestSnippetSubmit(mine);
        idle();
    }

    /** NAME/TEXT sends a chat message. */
    public static void chat(String nameAndText) {
        String[] a = nameAndText.split("/", 2);
        room(a[0]).getChatVM().sendMessage(a[1]);
        idle();
    }

    /** TEACHER/NAME: the teacher of that name bans the member of that name (this app's user too) from the chat. */
    public static void forbidChat(String teacherAndName) {
        String[] a = teacherAndName.split("/", 2);
        LiveRoom teacher = room(a[0]);
        for (int i = 0; i < teacher.getOnlineUserVM().getUserCount(); i++) {
            if (a[1].equals(teacher.getOnlineUserVM().getUser(i).getName())) teacher.forbidChat(teacher.getOnlineUserVM().getUser(i), 300);
        }
        idle();
    }

    /** NAME/PATH: the member (a teacher's or assistant's PC client) adds the file to the room's documents, in pages. */
    public static void upload(String nameAndPath) {
        String[] a = nameAndPath.split("/", 2);
        upload(room(a[0]), new File(a[1]));
    }

    /** The file sent to the room's document store from this member's device, once its pages are in the room. */
    public static void upload(LiveRoom room, File file) {
        BJProgressCallback quiet = new BJProgressCallback() {
            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onResponse(BJResponse response) {
            }

            @Override
            public void onFailure(HttpException e) {
                throw new AssertionError(e.getMessage());
            }
        };
        int before = room.getDocListVM().getDocList().size();
        room.getDocListVM().uploadDocument(new LPUploadingDocumentModel(file.getAbsolutePath(), false), quiet, quiet);
        waitUntil(() -> room.getDocListVM().getDocList().size() > before);
    }

    /** The teacher (or assistant) of this name starts a quiz from their other device, the PC client. */
    public static void quiz(String name) {
        room(name).getLPSDKContext().getRoomServer().send("quiz_start", new LPJsonModel(JsonParser.parseString(
                "{\"quiz_id\":\"q1\",\"title\":\"分数小测\",\"end_flag\":0,\"questions\":[{\"id\":\"1\",\"content\":\"1/2+1/4=\",\"options\":[\"3/4\",\"2/6\"]}]}")
                .getAsJsonObject()));
        idle();
    }

    /** NAME/PERCENT: the member's network (this app's user's too) now loses that much. */
    public static void loss(String nameAndPercent) {
        String[] a = nameAndPercent.split("/", 2);
        LPClassRoom.get().setNetworkLoss(a[0], Double.parseDouble(a[1]));
        idle();
    }

    private static LiveRoom room(String name) {
        LiveRoom room = rooms.get(name);
        if (room == null) throw new AssertionError("no member " + name + " entered through GroupMember.enter");
        return room;
    }
}
