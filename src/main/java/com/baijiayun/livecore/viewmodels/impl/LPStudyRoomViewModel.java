/*
 * Exposes study-room features to the UI by forwarding commands to the room server and web server
 * and re-exposing their replies and the global view model's subjects. Nearly every observable
 * passes through a filter that ignores the emitted value and calls isStudyRoom(), so nothing
 * reaches subscribers unless the room info's classSubType is 1. Mode switching is limited to
 * teachers and assistants; other roles get an error through the room error listener.
 * getStudyRoomMode and getTimeRankList read the subjects' current values directly instead of
 * subscribing.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
import com.baijiayun.livecore.models.LPStudyRoomHangUp;
import com.baijiayun.livecore.models.LPStudyRoomNote;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;

import io.reactivex.Observable;

import java.util.List;

public class LPStudyRoomViewModel extends LPBaseViewModel implements StudyRoomVM {
    public LPStudyRoomViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void start() {
    }

    @Override
    public void switchStudyRoomMode(LPConstants.StudyRoomMode studyRoomMode) {
        // Only teachers and assistants may send the mode change; any other role gets error code
        // -13 with a localized permission message, and no request is sent.
        if (getLPSDKContext().isTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().requestStudyRoomChange(studyRoomMode);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(-13, getLPSDKContext().getContext().getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    @Override
    public Observable<LPConstants.StudyRoomMode> getObservableOfStudyRoomSwitch() {
        // The filter re-checks the room type on each emission, so mode changes are dropped
        // entirely in rooms that are not study rooms.
        return getLPSDKContext().getGlobalVM().getSubjectOfStudyRoomSwitch().filter(this::isStudyRoomSwitchPassing);
    }

    private boolean isStudyRoomSwitchPassing(LPConstants.StudyRoomMode s) throws Exception {
        return isStudyRoom();
    }

    @Override
    public void requestHangUp(boolean isClear, String uid) {
        getLPSDKContext().getRoomServer().requestHangUp(isClear, uid);
    }

    @Override
    public Observable<LPStudyRoomHangUp> getObservableOfHangUp() {
        // Raw hang-up messages are first dropped outside study rooms, and only then is their data
        // field parsed into LPStudyRoomHangUp, so parsing never runs for other room types.
        return getLPSDKContext().getRoomServer().getObservableOfStudyHangUp().filter(this::filterHangUp).map(LPStudyRoomViewModel::parseHangUp);
    }

    private boolean filterHangUp(LPJsonModel jsonModel) throws Exception {
        return isStudyRoom();
    }

    private static LPStudyRoomHangUp parseHangUp(LPJsonModel jsonModel) throws Exception {
        return LPJsonUtils.parseJsonObject(jsonModel.data, LPStudyRoomHangUp.class);
    }

    @Override
    public void requestActiveUserStauts() {
        getLPSDKContext().getRoomServer().requestStudyActiveUserStauts();
    }

    @Override
    public void requestTimeRank() {
        getLPSDKContext().getRoomServer().requestStudyTimeRank();
    }

    @Override
    public Observable<List<LPStudyUserStatus>> getObservableOfTimeRank() {
        return getLPSDKContext().getGlobalVM().getSubjectOfStudyTimeRankList().filter(this::filterTimeRank);
    }

    private boolean filterTimeRank(List<LPStudyUserStatus> l) throws Exception {
        return isStudyRoom();
    }

    @Override
    public List<LPStudyUserStatus> getTimeRankList() {
        // Reads the subject's current value directly, so unlike getObservableOfTimeRank it applies
        // no study-room check.
        return getLPSDKContext().getGlobalVM().getSubjectOfStudyTimeRankList().getValue();
    }

    @Override
    public Observable<List<LPStudyUserStatus>> getObservableOfActiveUserStatus() {
        return getLPSDKContext().getGlobalVM().getSubjectOfStudyActiveUserStatus().filter(this::filterActiveUserStatus);
    }

    private boolean filterActiveUserStatus(List<LPStudyUserStatus> l) throws Exception {
        return isStudyRoom();
    }

    @Override
    public LPConstants.StudyRoomMode getStudyRoomMode() {
        // Falls back to None both outside study rooms and when no mode has been pushed to the
        // subject yet (null value).
        if (isStudyRoom()) {
            LPConstants.StudyRoomMode mode = getLPSDKContext().getGlobalVM().getSubjectOfStudyRoomSwitch().getValue();
            return mode == null ? LPConstants.StudyRoomMode.None : mode;
        } else {
            return LPConstants.StudyRoomMode.None;
        }
    }

    @Override
    public Observable<LPStudyRoomNote> getObservableOfStudyRoomNote() {
        // Each call starts a new web request using the room id and token; the note is emitted only
        // in a study room.
        return getLPSDKContext().getWebServer().requestStudyRoomNote(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getRoomToken()).filter(this::filterStudyRoomNote);
    }

    private boolean filterStudyRoomNote(LPStudyRoomNote studyRoomNote) throws Exception {
        return isStudyRoom();
    }

    @Override
    public Observable<LPStudyReEnterInfo> getObservableOfReEnterInfo() {
        // Only the Teacher type counts here, so an assistant is sent as false, unlike the
        // teacher-or-assistant check in switchStudyRoomMode.
        boolean isTeacher = getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher;
        return getLPSDKContext().getWebServer().requestStudyReEnterInfo(getLPSDKContext().getRoomInfo().roomId, isTeacher).filter(this::filterReEnterInfo);
    }

    private boolean filterReEnterInfo(LPStudyReEnterInfo info) throws Exception {
        return isStudyRoom();
    }

    @Override
    public boolean isStudyRoom() {
        // Every filter in this class delegates to this check, so its result gates all study-room
        // streams.
        return getLPSDKContext().getRoomInfo().classSubType == 1;
    }

    @Override
    public boolean enableDiscussMode() {
        // Discuss and tutor modes are each on only when their room-info flag equals 1; any other
        // value means disabled.
        return getLPSDKContext().getRoomInfo().enableSelfStudyDiscuss == 1;
    }

    @Override
    public boolean enableTutorMode() {
        return getLPSDKContext().getRoomInfo().enableSelfStudyTutor == 1;
    }
}
