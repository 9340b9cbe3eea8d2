package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.LPDivideGroupModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPForbidChatModel;
import com.baijiayun.livecore.models.LPForbidListModel;
import com.baijiayun.livecore.models.LPMediaControlModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPPlaybackProcessStatusModel;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.LPPresenterLossRateModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.LPVideoCloseBackgroundModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCloudRecordStartProcessingModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.network.LPClassRoom;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.H5CoursewareVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.QuizVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.viewmodels.impl.LPChatViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPH5CoursewareViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPOnlineUserViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPQuizViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPToolBoxViewModel;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Stand-in for the live SDK's room (vendor SDK not served by a registry): one member in the
 * in-process room. It keeps the room-wide state the member was sent (class started, layout,
 * hands-up ban, recording, paint colours), hands out the view models and devices, and sends the
 * member's requests to the room.
 */
public class LiveRoom {
    private final LPSDKContext sdkContext;
    private final LPRoomServer server;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final LPSpeakQueueViewModel speakQueueVM;
    private final LPOnlineUserViewModel onlineUserVM;
    private final LPToolBoxViewModel toolBoxVM;
    private final LPDocListViewModel docListVM;
    private final LPH5CoursewareViewModel h5CoursewareVM;
    private final LPQuizViewModel quizVM;
    private final LPChatViewModel chatVM;
    private final LPPartnerConfig partnerConfig = new LPPartnerConfig();

    private boolean classStarted;
    private LPConstants.RoomLayoutMode layoutMode = LPConstants.RoomLayoutMode.BOARD;
    private boolean forbidRaiseHand;
    /** The room's hands-up ban as the member was last sent it, replayed to a later subscriber. */
    private final Observable<Boolean> forbidRaiseHandState;
    private LPCloudRecordModel.LPRecordValueModel cloudRecord = new LPCloudRecordModel.LPRecordValueModel(false);
    private Map<String, String> authPaintColor = new HashMap<>();
    private int mirrorMode;
    private boolean quit;

    public LiveRoom(Context context, String code, String name, String avatar, LPLaunchListener listener) {
        this(context, new LPRoomServer(LPClassRoom.byCode(code)), listener);
        server.login(code, name, avatar);
    }

    /** Enters a live lesson's room by its id, as the member the lesson's platform named. */
    public LiveRoom(Context context, long roomId, LPUserModel user, LPLaunchListener listener) {
        this(context, new LPRoomServer(LPClassRoom.get(roomId)), listener);
        server.login(user);
    }

    private LiveRoom(Context context, LPRoomServer server, LPLaunchListener listener) {
        this.server = server;
        sdkContext = new LPSDKContext(context, server);
        onlineUserVM = new LPOnlineUserViewModel(sdkContext);
        speakQueueVM = new LPSpeakQueueViewModel(sdkContext, onlineUserVM);
        toolBoxVM = new LPToolBoxViewModel(sdkContext);
        docListVM = new LPDocListViewModel(sdkContext);
        h5CoursewareVM = new LPH5CoursewareViewModel(sdkContext);
        quizVM = new LPQuizViewModel(sdkContext);
        chatVM = new LPChatViewModel(sdkContext);
        speakQueueVM.start();
        onlineUserVM.start(speakQueueVM);
        toolBoxVM.start();

        disposables.add(server.<Integer>on("class_start").subscribe(i -> classStarted = true));
        disposables.add(server.<Integer>on("class_end").subscribe(i -> classStarted = false));
        disposables.add(server.<LPConstants.RoomLayoutMode>on("layout_switch").subscribe(m -> layoutMode = m));
        forbidRaiseHandState = server.<Boolean>on("forbid_raise_hand").replay(1).autoConnect(0, disposables::add);
        disposables.add(forbidRaiseHandState.subscribe(b -> forbidRaiseHand = b));
        disposables.add(server.<LPCloudRecordModel.LPRecordValueModel>on("cloud_record").subscribe(m -> cloudRecord = m));
        disposables.add(server.<Map<String, String>>on("auth_paint_color").subscribe(m -> authPaintColor = m));
        disposables.add(server.<Integer>on("mirror_mode").subscribe(m -> mirrorMode = m));
        disposables.add(server.<LPUserModel>on("login_res").subscribe(u -> listener.onLaunchSuccess(this)));
        disposables.add(server.<String>on("login_error").subscribe(msg ->
                listener.onLaunchError(new LPError(LPError.CODE_ERROR_INVALID_CODE, msg))));
    }

    public LPSDKContext getLPSDKContext() {
        return sdkContext;
    }

    public LPUserModel getCurrentUser() {
        return server.getUser();
    }

    public boolean isTeacher() {
        return getCurrentUser() != null && getCurrentUser().getType() == LPConstants.LPUserType.Teacher;
    }

    public boolean isTeacherOrAssistant() {
        return sdkContext.isTeacherOrAssistant();
    }

    /** The teacher now in the room, or null. */
    public IUserModel getTeacherUser() {
        return onlineUserVM.getTeacherUser();
    }

    /** The member whose stream leads the class: the teacher. */
    public IUserModel getPresenterUser() {
        return getTeacherUser();
    }

    public String getRoomTitle() {
        return server.getRoom() == null ? "" : server.getRoom().getTitle();
    }

    /** How the organiser laid the room out (a live lesson's room: the default). */
    public LPConstants.SmallClassTemplateType getSmallClassTemplateType() {
        return server.getRoom() == null ? LPConstants.SmallClassTemplateType.DEFAULT : server.getRoom().getTemplate();
    }

    /** Where each role's seats sit (teacher, assistant, student): "0" in a row below the board. */
    public String getSmallClassUserPosition() {
        return "0,0,0";
    }

    public LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    /** The room has no background picture of its own: the blackboard's is used. */
    public String getWhiteboardBackgroundUrl() {
        return "";
    }

    public int getMaxActiveUsers() {
        return sdkContext.getMaxActiveUsers();
    }

    public LPRecorder getRecorder() {
        return sdkContext.getRecorder();
    }

    public LPPlayer getPlayer() {
        return sdkContext.getPlayer();
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    public DocListVM getDocListVM() {
        return docListVM;
    }

    public H5CoursewareVM getH5CoursewareVM() {
        return h5CoursewareVM;
    }

    public QuizVM getQuizVM() {
        return quizVM;
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    // ---- class ----

    public boolean isClassStarted() {
        return classStarted;
    }

    public void requestClassStart() {
        server.send("class_start", 0);
    }

    public void requestClassEnd() {
        server.send("class_end", 0);
    }

    /** 0 when the class starts. */
    public Observable<Integer> getObservableOfClassStart() {
        return server.on("class_start");
    }

    /** 0 when the class ends. */
    public Observable<Integer> getObservableOfClassEnd() {
        return server.on("class_end");
    }

    // ---- members ----

    public Observable<LPResRoomUserInModel> getObservableOfUserIn() {
        return server.<LPUserModel>on("user_in").map(LPResRoomUserInModel::new);
    }

    /** The user id of a member who left. */
    public Observable<String> getObservableOfUserOut() {
        return server.<LPUserModel>on("user_out").map(LPUserModel::getUserId);
    }

    public Observable<IUserModel> getObservableOfUserOutWithUserModel() {
        return server.on("user_out");
    }

    /** Sends a member out of the room; they cannot come back with the same code and name. */
    public void kickOutUser(String userId) {
        server.send("kick_out", userId);
    }

    /** This member was sent out: "kick_out" by the teacher, "login_conflict" by a new entry. */
    public Observable<String> getObservableOfKickOut() {
        return server.on("kick_out");
    }

    /** This member's errors in the room: sent out (-21) and audition over (-40). */
    public Observable<LPError> getObservableOfError() {
        return Observable.merge(
                getObservableOfKickOut().map(reason -> new LPError(LPError.CODE_ERROR_LOGIN_KICK_OUT,
                        "login_conflict".equals(reason) ? "你的账号已在其他设备进入教室" : "你已被老师移出教室")),
                server.<String>on("audition_end").map(msg -> new LPError(LPError.CODE_ERROR_LOGIN_AUDITION, msg)));
    }

    /** The room this lesson's members move to, when the teacher switches the class to another room. */
    public Observable<Long> getObservableOfClassSwitch() {
        return server.on("class_switch");
    }

    public void forbidChat(IUserModel user, long duration) {
        server.send("forbid_chat", new LPForbidChatModel(user, duration));
    }

    public Observable<LPForbidChatModel> getObservableOfForbidChat() {
        return server.on("forbid_chat");
    }

    /** Asks for the chat bans; they come on getObservableOfForbidList. */
    public void requestForbidList() {
        server.send("forbid_list_req", null);
    }

    public Observable<LPForbidListModel> getObservableOfForbidList() {
        return server.on("forbid_list");
    }

    /** The members sent out of the room, when it changes. */
    public Observable<Object> getObservableOfBlockedUser() {
        return server.on("blocked_list");
    }

    public void requestDivideGroup(LPDivideGroupModel model) {
        server.send("divide_group", model);
    }

    // ---- board and layout ----

    public void requestPlayerViewUpdate(LPPlayerViewUpdateModel model) {
        model.from = getCurrentUser().getUserId();
        server.send("player_view_update", model);
    }

    public Observable<LPPlayerViewUpdateModel> getObservableOfPlayerViewUpdate() {
        return server.on("player_view_update");
    }

    public Observable<LPDocViewUpdateModel> getObservableOfDocViewUpdate() {
        return server.on("doc_view_update");
    }

    public LPConstants.RoomLayoutMode getRoomLayoutSwitchSubscribe() {
        return layoutMode;
    }

    public void requestRoomLayoutSwitch(LPConstants.RoomLayoutMode mode) {
        server.send("layout_switch", mode);
    }

    public Observable<LPConstants.RoomLayoutMode> getObservableOfRoomLayoutSwitch() {
        return server.on("layout_switch");
    }

    public int getMirrorMode() {
        return mirrorMode;
    }

    /** 1 shows the students' videos mirrored, 0 as they are. */
    public void requestMirrorMode(int mode) {
        server.send("mirror_mode", mode);
    }


    public Map<String, String> getAuthPaintColor() {
        return authPaintColor;
    }

    /** Colour ("#rrggbb") to the number of the student who draws with it. */
    public void requestAuthPaintColor(Map<String, String> colors) {
        server.send("auth_paint_color", new HashMap<>(colors));
    }

    public Observable<Map<String, String>> getObservableOfAuthPaintColor() {
        return server.on("auth_paint_color");
    }

    // ---- hands-up and microphones ----

    public boolean getForbidRaiseHandStatus() {
        return forbidRaiseHand;
    }

    public void requestForbidRaiseHand(boolean forbid) {
        server.send("forbid_raise_hand", forbid);
    }

    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return forbidRaiseHandState;
    }

    /** Turns every publishing student's microphone off (or on), keeping their camera as it is. */
    public void quickMuteAllStudentMic(boolean isMute) {
        for (IMediaModel media : speakQueueVM.getActiveUserList()) {
            if (media.getUser().getType() != LPConstants.LPUserType.Student) continue;
            LPMediaControlModel control = new LPMediaControlModel();
            control.user = (LPUserModel) media.getUser();
            control.senderUserId = getCurrentUser().getUserId();
            control.audioOn = !isMute;
            control.videoOn = media.isVideoOn();
            server.send("media_remote_control", control);
        }
    }

    public Observable<LPVideoCloseBackgroundModel> getObservableOfVideoCloseBackgroundUrl() {
        return server.on("camera_cover");
    }

    public Observable<LPPresenterLossRateModel> getObservableOfLPPresenterLossRate() {
        return server.on("presenter_loss_rate");
    }

    // ---- cloud recording ----

    public LPCloudRecordModel.LPRecordValueModel getCloudRecordStatus2() {
        return cloudRecord;
    }

    public Observable<LPCloudRecordModel.LPRecordValueModel> getObservableOfCloudRecordStatus2() {
        return server.on("cloud_record");
    }

    public void requestCloudRecord(LPConstants.CloudRecordStatus status) {
        LPCloudRecordModel.LPRecordValueModel model = new LPCloudRecordModel.LPRecordValueModel(status.ordinal());
        model.operator = getCurrentUser().getType();
        server.send("cloud_record", model);
    }

    /** Whether this lesson already has a recording or a replay (asked when subscribed). */
    public Observable<LPPlaybackProcessStatusModel> requestPlaybackProcessStatus() {
        return server.<LPPlaybackProcessStatusModel>on("playback_process_res").take(1)
                .doOnSubscribe(d -> server.send("playback_process_req", null));
    }

    /** Asks the room, when subscribed, to begin a new recording in place of the old one. */
    public Observable<LPResRoomCloudRecordStartProcessingModel> requestCloudRecordStartProcessing() {
        return server.<LPResRoomCloudRecordStartProcessingModel>on("cloud_record_start_res").take(1)
                .doOnSubscribe(d -> server.send("cloud_record_start_req", null));
    }

    // ---- leaving ----

    /** Leaves the room and lets go of the devices; the room object is done after this. */
    public void quitRoom() {
        if (quit) return;
        quit = true;
        getRecorder().stopPublishing();
        server.logout();
        speakQueueVM.destroy();
        onlineUserVM.destroy();
        toolBoxVM.destroy();
        docListVM.destroy();
        h5CoursewareVM.destroy();
        quizVM.destroy();
        chatVM.destroy();
        disposables.dispose();
    }
}
