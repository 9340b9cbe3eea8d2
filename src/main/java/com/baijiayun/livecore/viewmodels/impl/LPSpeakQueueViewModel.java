/*
 * Tracks who publishes media, who has raised a hand and which students may draw, and sends
 * speaking requests and answers to the room. After start, media_list, media_publish and user_out
 * keep a map of publishers keyed by user id; speak_apply and speak_response keep the hands-up map;
 * and drawing_auth replaces the drawing list. A hand raised here starts a one-second countdown
 * that times out after SPEAK_APPLY_SECONDS unless an answer or deny stops it. Members are looked
 * up through the online-user view model, so its lists must be filled before remote control and
 * answers can reach anyone.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPMediaControlModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.wrapper.LPRecorder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's speakers: who publishes what, the hands-up queue, the teacher's answers and media
 * control, and which students may draw. The lists follow the room's messages.
 */
public class LPSpeakQueueViewModel extends LPBaseViewModel implements SpeakQueueVM {
    /** Seconds a hands-up waits for the teacher before it lapses. */
    public static final int SPEAK_APPLY_SECONDS = 30;

    /**
     * Keyed by user id in arrival order; only main-camera streams with audio or video on are kept.
     */
    private final Map<String, IMediaModel> activeUsers = new LinkedHashMap<>();
    /**
     * Raised hands by user id; a hand is removed by any speak_response for that user, or when the
     * user leaves.
     */
    private final Map<String, IUserModel> applies = new LinkedHashMap<>();
    /** The room's members, as the online-user view model follows them. */
    private final LPOnlineUserViewModel onlineUsers;
    private final BehaviorSubject<List<IMediaModel>> activeUsersSubject = BehaviorSubject.create();
    private final PublishSubject<IMediaModel> mediaPublish = PublishSubject.create();
    private final PublishSubject<IMediaModel> mixMediaPublish = PublishSubject.create();
    private final PublishSubject<IUserModel> mixPresenterChange = PublishSubject.create();
    /**
     * Emits only for students, so a teacher's subscribers get nothing; as a BehaviorSubject it
     * replays the last value.
     */
    private final BehaviorSubject<Boolean> drawingAuth = BehaviorSubject.create();
    /**
     * Replaced, never edited, by each drawing_auth message; changeAuth sends a changed copy.
     */
    private List<String> drawingAuthList = new ArrayList<>();
    /**
     * Null when no hand is counting down.
     */
    private Disposable applyCountDown;
    /**
     * Null until a presenter_change arrives; getPresenter then falls back to the teacher.
     */
    private String presenter;
    private boolean mixModeOn;
    private boolean webrtcMode = true;

    public LPSpeakQueueViewModel(LPSDKContext sdkContext, LPOnlineUserViewModel onlineUsers) {
        super(sdkContext);
        this.onlineUsers = onlineUsers;
    }

    /**
     * Must be called before the lists can fill, since the constructor follows nothing.
     */
    @Override
    public void start() {
        follow("user_out", (LPUserModel u) -> {
            applies.remove(u.userId);
            // Emits only when the member who left was publishing.
            if (activeUsers.remove(u.userId) != null) activeUsersSubject.onNext(getActiveUserList());
        });
        follow("media_list", (List<LPMediaModel> list) -> {
            activeUsers.clear();
            // A later entry for the same user replaces an earlier one.
            for (LPMediaModel m : list) activeUsers.put(m.getUser().getUserId(), m);
            activeUsersSubject.onNext(getActiveUserList());
        });
        follow("media_publish", (IMediaModel m) -> {
            // Other source types leave the map alone but still reach mediaPublish subscribers.
            if (m.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera) {
                // Turning both audio and video off removes the member; with either on, the member
                // is added or updated.
                if (m.isAudioOn() || m.isVideoOn()) activeUsers.put(m.getUser().getUserId(), m);
                else activeUsers.remove(m.getUser().getUserId());
                activeUsersSubject.onNext(getActiveUserList());
            }
            mediaPublish.onNext(m);
        });
        follow("speak_apply", (IMediaModel m) -> applies.put(m.getUser().getUserId(), m.getUser()));
        follow("speak_response", (IMediaControlModel m) -> {
            // Every answer clears that user's hand, whoever it names; the rest concerns only this
            // member.
            applies.remove(m.getUser().getUserId());
            if (!isSelf(m.getUser())) return;
            stopCountDown();
            // the teacher let this student speak: the microphone goes on
            if (m.isApplyAgreed()) {
                LPRecorder recorder = getLPSDKContext().getRecorder();
                // Starts publishing only when not already publishing, then attaches audio either
                // way.
                if (!recorder.isPublishing()) recorder.publish();
                recorder.attachAudio();
            }
        });
        // A deny only stops the countdown; it does not touch applies.
        follow("speak_apply_deny", (IMediaModel m) -> stopCountDown());
        follow("drawing_auth", (List<String> list) -> {
            drawingAuthList = list;
            if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                // True when this student's number is in the list.
                drawingAuth.onNext(list.contains(getLPSDKContext().getCurrentUser().getNumber()));
            }
        });
        follow("presenter_change", (String userId) -> presenter = userId);
    }

    private boolean isSelf(IUserModel user) {
        return user != null && user.getUserId().equals(getLPSDKContext().getCurrentUser().getUserId());
    }

    /** Finds a member by user id or number among the online ones. */
    private LPUserModel findUser(String idOrNumber) {
        IUserModel user = onlineUsers.getUserById(idOrNumber);
        // Tries the string as an id first, then as a number; the online-user map holds LPUserModel
        // values, so the cast holds.
        return (LPUserModel) (user != null ? user : onlineUsers.getUserByNumber(idOrNumber));
    }

    @Override
    public void destroy() {
        // The countdown is not among the base class's disposables, so it is stopped here before
        // they are cleared.
        stopCountDown();
        super.destroy();
    }

    @Override
    public void requestActiveUsers() {
        activeUsersSubject.onNext(getActiveUserList());
    }

    @Override
    public void requestSpeakApply() {
        requestSpeakApply(null);
    }

    @Override
    public void stopPublish() {
        getLPSDKContext().getRecorder().stopPublishing();
    }

    /** Raises this student's hand; it lapses after SPEAK_APPLY_SECONDS without an answer. */
    @Override
    public void requestSpeakApply(OnSpeakApplyCountDownListener listener) {
        LPMediaModel apply = new LPMediaModel();
        apply.user = getLPSDKContext().getCurrentUser();
        // The request is sent before any old countdown is stopped, so raising the hand again
        // restarts the count from zero.
        server().send("speak_apply", apply);
        stopCountDown();
        // Emits 0, 1, and so on once a second, stops after SPEAK_APPLY_SECONDS items, and delivers
        // them on the main thread.
        applyCountDown = Observable.interval(1, TimeUnit.SECONDS)
                .take(SPEAK_APPLY_SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    // With SPEAK_APPLY_SECONDS at 30, passed runs from 1 to 30: a listener gets
                    // onTimeCountDown for 1 to 29 and onTimeOut at 30.
                    int passed = (int) (t + 1);
                    if (listener == null) {
                        // The screens' listeners withdraw the hand in onTimeOut themselves.
                        if (passed >= SPEAK_APPLY_SECONDS) cancelSpeakApply();
                        return;
                    }
                    if (passed < SPEAK_APPLY_SECONDS) listener.onTimeCountDown(passed, SPEAK_APPLY_SECONDS);
                    else listener.onTimeOut();
                });
    }

    private void stopCountDown() {
        // Does nothing when no countdown is running; clearing the field marks that none is.
        if (applyCountDown != null) applyCountDown.dispose();
        applyCountDown = null;
    }

    /** Lowers this student's hand: the room tells everyone, as an answer from the student. */
    @Override
    public void cancelSpeakApply() {
        stopCountDown();
        // A not-agreed answer naming this student, with audio and video off.
        server().send("speak_response", response(getLPSDKContext().getCurrentUser(), false, false, false));
    }

    /**
     * Builds the control message; the sender is always the current user, whoever the message is
     * about.
     */
    private LPMediaControlModel response(LPUserModel user, boolean agreed, boolean audioOn, boolean videoOn) {
        LPMediaControlModel m = new LPMediaControlModel();
        m.user = user;
        m.senderUserId = getLPSDKContext().getCurrentUser().getUserId();
        m.applyAgreed = agreed;
        m.audioOn = audioOn;
        m.videoOn = videoOn;
        return m;
    }

    @Override
    public void sendSpeakInvite(int position) {
        // position indexes the hands in the order they were raised; an out-of-range position does
        // nothing.
        List<IUserModel> list = getApplyList();
        if (position >= 0 && position < list.size()) agreeSpeakApply(list.get(position).getUserId());
    }

    /** Opens a student's microphone at the teacher's invitation; true when the speakers are full. */
    @Override
    public boolean sendSpeakInviteReq(String userNumber, boolean isTeacher) {
        // Fullness is checked before the member is looked up; an unknown number returns false
        // without sending.
        if (isSpeakersFull()) return true;
        LPUserModel user = findUser(userNumber);
        // Opens the microphone and leaves the camera as the member now publishes it.
        if (user != null) controlRemoteSpeak(user.userId, true, isVideoOn(user.userId));
        return false;
    }

    private boolean isVideoOn(String userId) {
        IMediaModel m = activeUsers.get(userId);
        return m != null && m.isVideoOn();
    }

    @Override
    public void agreeSpeakApply(String userId) {
        answerSpeakApply(userId, true);
    }

    @Override
    public void disagreeSpeakApply(String userId) {
        answerSpeakApply(userId, false);
    }

    /** The teacher's answer to a hand: an agreed one opens the student's microphone. */
    private void answerSpeakApply(String userId, boolean agreed) {
        IUserModel user = applies.get(userId);
        // A user with no raised hand is still answered if online.
        if (user == null) user = findUser(userId);
        if (user == null) return;
        // audioOn follows the answer, so agreeing opens the microphone and refusing sends it off;
        // video keeps its current state.
        server().send("speak_response", response((LPUserModel) user, agreed, agreed, isVideoOn(user.getUserId())));
    }

    /** Turns a member's microphone and camera on or off; their device follows. */
    @Override
    public void controlRemoteSpeak(String userId, boolean isAudioOn, boolean isVideoOn) {
        controlRemoteUser(userId, isAudioOn, isVideoOn);
    }

    @Override
    public boolean controlRemoteUser(String userId, boolean isAudioOn, boolean isVideoOn) {
        // Returns false, sending nothing, when the member is not online.
        LPUserModel user = findUser(userId);
        if (user == null) return false;
        // applyAgreed is always false for a control order.
        server().send("media_remote_control", response(user, false, isAudioOn, isVideoOn));
        return true;
    }

    @Override
    public Observable<Boolean> getPublishSubjectOfDrawingAuth() {
        return drawingAuth;
    }

    @Override
    public List<IMediaModel> getActiveUserList() {
        return new ArrayList<>(activeUsers.values());
    }

    @Override
    public List<IMediaModel> getMixActiveUserList() {
        return getActiveUserList();
    }

    /** The publishing members: now, and again whenever it changes. */
    @Override
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsersSubject;
    }

    /** The members whose microphone is on. */
    @Override
    public List<IMediaModel> getSpeakQueueList() {
        List<IMediaModel> list = new ArrayList<>();
        for (IMediaModel m : activeUsers.values()) {
            // Only members with audio on count; a camera-only publisher is not a speaker.
            if (m.isAudioOn()) list.add(m);
        }
        return list;
    }

    @Override
    public List<IUserModel> getApplyList() {
        return new ArrayList<>(applies.values());
    }

    /** No phone serves as a second camera in this room. */
    @Override
    public IMediaModel getAsCameraModel() {
        return null;
    }

    @Override
    public void requestSwitchPresenter(String presenter) {
        server().send("presenter_change", presenter);
    }

    @Override
    public Flowable<String> getObservableOfPresenterChange() {
        // LATEST keeps only the newest id for a slow consumer.
        return server().<String>on("presenter_change").toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public PublishSubject<IUserModel> getObservableOfMixModePresenterChange() {
        return mixPresenterChange;
    }

    @Override
    public Observable<String> getObservableOfPresenterIn() {
        return server().on("presenter_change");
    }

    /** The teacher's orders for this member's microphone and camera. */
    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        return server().on("media_remote_control");
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControlDeny() {
        return server().on("media_remote_control_deny");
    }

    @Override
    public IMediaModel getMixedStreamingModel() {
        return null;
    }

    /** The presenter's user id: the one named last, else the teacher. */
    @Override
    public String getPresenter() {
        // Example: before any presenter_change, this gives the teacher's id if a teacher is
        // online, and null if none is.
        if (presenter != null) return presenter;
        IUserModel teacher = onlineUsers.getTeacherUser();
        return teacher == null ? null : teacher.getUserId();
    }

    @Override
    public PublishSubject<IMediaModel> getObservableOfMediaPublish() {
        return mediaPublish;
    }

    @Override
    public PublishSubject<IMediaModel> getObservableOfMixModeMediaPublish() {
        return mixMediaPublish;
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaDeny() {
        return server().on("media_deny");
    }

    @Override
    public void closeOtherSpeak(String userId) {
        controlRemoteSpeak(userId, false, false);
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakResponse() {
        return server().on("speak_response");
    }

    @Override
    public Observable<IMediaModel> getObservableOfSpeakApply() {
        return server().on("speak_apply");
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakApplyResResult() {
        return server().on("speak_invite_res");
    }

    @Override
    public Observable<IMediaModel> getObservableOfSpeakApplyDeny() {
        return server().on("speak_apply_deny");
    }

    @Override
    public IUserModel getReplacedUser() {
        return null;
    }

    @Override
    public boolean isReplacedUser() {
        return false;
    }

    @Override
    public boolean isPresenterUser(IUserModel user) {
        // A null user gives false, and so does a null presenter, since the user's id is compared
        // with equals.
        return user != null && user.getUserId().equals(getPresenter());
    }

    @Override
    public Observable<String> getObservableOfAsCameraUrl(int position) {
        return Observable.never();
    }

    @Override
    public Observable<Boolean> getObservableOfStopAsCamera() {
        return Observable.never();
    }

    @Override
    public Observable<Boolean> getObservableOfWebrtcMode() {
        // Captures the value when this method is called and emits it once; later setWebrtcMode
        // calls reach no existing subscriber.
        return Observable.just(webrtcMode);
    }

    @Override
    public boolean hasAsCameraUser() {
        return false;
    }

    @Override
    public void stopAsCameraUser() {
    }

    @Override
    public void setWebrtcMode(boolean isWebrtcMode) {
        webrtcMode = isWebrtcMode;
    }

    @Override
    public void setMixModeOn(boolean isMixModeOn) {
        mixModeOn = isMixModeOn;
    }

    @Override
    public boolean isMixModeOn() {
        return mixModeOn;
    }

    @Override
    public boolean isSupportMixStreaming() {
        return false;
    }

    /** As many microphones are open as the stage has seats. */
    @Override
    public boolean isSpeakersFull() {
        // Example: with getMaxActiveUsers() at 6, the speakers count as full at 7 open
        // microphones.
        return getSpeakQueueList().size() >= getLPSDKContext().getMaxActiveUsers() + 1;
    }

    @Override
    public boolean enableAttachPhoneCamera() {
        return false;
    }

    @Override
    public boolean enableAsCamera() {
        return false;
    }

    /** This student's drawing permission, when it changes. */
    @Override
    public Observable<Boolean> getPublishSubjectOfStudentDrawingAuth() {
        // distinctUntilChanged drops repeats, and the BehaviorSubject replays the last value to a
        // new subscriber.
        return drawingAuth.distinctUntilChanged();
    }

    @Override
    public LPError requestStudentDrawingAuthChange(boolean isHasAuth, String userNumber) {
        // Builds on the last list the room sent; drawingAuthList changes only when drawing_auth
        // comes back.
        return changeAuth("drawing_auth", drawingAuthList, isHasAuth, userNumber);
    }

    @Override
    public boolean getDrawingAuth() {
        // Teachers and assistants may always draw; others need their number in the last
        // drawing_auth list.
        return getLPSDKContext().isTeacherOrAssistant()
                || drawingAuthList.contains(getLPSDKContext().getCurrentUser().getNumber());
    }

    @Override
    public List<String> getStudentsDrawingAuthList() {
        // Returns the stored list itself: the room's last list, which is replaced, not edited, on
        // each update.
        return drawingAuthList;
    }
}
