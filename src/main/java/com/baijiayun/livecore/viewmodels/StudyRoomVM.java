/*
 * Declares the contract for a study-room view model: switching between study-room modes, querying
 * focus status and study-time ranking, and handling hang-up requests and notes. Requests are
 * paired with Observables that deliver the matching results.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
import com.baijiayun.livecore.models.LPStudyRoomHangUp;
import com.baijiayun.livecore.models.LPStudyRoomNote;
import com.baijiayun.livecore.models.LPStudyUserStatus;

import io.reactivex.Observable;

import java.util.List;

public interface StudyRoomVM {
    /**
     * start and destroy bracket the object's use.
     */
    void start();

    void destroy();

    boolean isStudyRoom();

    /**
     * 切换学习小组模式
     *
     * @param studyRoomMode
     */
    void switchStudyRoomMode(LPConstants.StudyRoomMode studyRoomMode);

    LPConstants.StudyRoomMode getStudyRoomMode();

    boolean enableDiscussMode();

    boolean enableTutorMode();

    /**
     * 请求在线用户专注状态
     */
    void requestActiveUserStauts();

    /**
     * 获取在线专注状态，不询问后台的情况下不会更新
     *
     * @return
     */
    Observable<List<LPStudyUserStatus>> getObservableOfActiveUserStatus();

    /**
     * 请求学习时间排行
     */
    void requestTimeRank();

    /**
     * Synchronous read of the ranking, beside getObservableOfTimeRank for callers that subscribe.
     */
    List<LPStudyUserStatus> getTimeRankList();

    Observable<List<LPStudyUserStatus>> getObservableOfTimeRank();

    /**
     * isHangUp and participateId go together in one call; getObservableOfHangUp is the matching
     * stream of LPStudyRoomHangUp.
     */
    void requestHangUp(boolean isHangUp, String participateId);

    Observable<LPStudyRoomHangUp> getObservableOfHangUp();

    Observable<LPStudyRoomNote> getObservableOfStudyRoomNote();

    /**
     * 小组学习模式变更
     *
     * @return
     */
    Observable<LPConstants.StudyRoomMode> getObservableOfStudyRoomSwitch();

    /**
     * 网络中断重连后的房间数据处理
     *
     * @return
     */
    Observable<LPStudyReEnterInfo> getObservableOfReEnterInfo();
}
