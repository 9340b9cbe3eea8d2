package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.network.LPClassRoom;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.ppt.whiteboard.ShapeStore;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

/**
 * Stand-in for the live SDK's room context (vendor SDK not served by a registry): what the view
 * models of one member share — the member, their room connection and their devices.
 */
public class LPSDKContext {
    private final LPRoomServer roomServer;
    private final LPRecorder recorder;
    private final LPPlayer player;
    private final LPWebServer webServer;
    private final ShapeStore shapeStore;

    public LPSDKContext(Context context, LPRoomServer roomServer) {
        this.roomServer = roomServer;
        this.recorder = new LPRecorder(roomServer, LPConstants.LPResolutionType._720);
        this.player = new LPPlayer(roomServer);
        this.webServer = new LPWebServer(context.getApplicationContext());
        this.shapeStore = new ShapeStore(roomServer);
    }

    public ShapeStore getShapeStore() {
        return shapeStore;
    }

    public LPWebServer getWebServer() {
        return webServer;
    }

    public LPRoomServer getRoomServer() {
        return roomServer;
    }

    public LPUserModel getCurrentUser() {
        return roomServer.getUser();
    }

    public boolean isTeacherOrAssistant() {
        LPUserModel user = getCurrentUser();
        return user != null && (user.type == LPConstants.LPUserType.Teacher || user.type == LPConstants.LPUserType.Assistant);
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    /** The room's own settings (those the organiser set), the same for every member. */
    public int getMaxActiveUsers() {
        return LPClassRoom.MAX_ACTIVE_USERS;
    }
}
