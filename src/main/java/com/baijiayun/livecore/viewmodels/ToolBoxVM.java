/*
 * Declares the contract for the classroom toolbox: answer sheets, answer racer, server and client
 * timers, snippets, component teardown, lotteries, roll call, group awards, web pages, attention
 * detection and question posts. Most features pair a void request method with an Observable getter
 * for the matching model type, so results are read from streams rather than return values. A few
 * calls instead return a boolean, an LPError or an Observable directly, and start and destroy
 * bracket use.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRacerEndModel;
import com.baijiayun.livecore.models.LPAnswerRacerStartModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAttentionAlertModel;
import com.baijiayun.livecore.models.LPAttentionEndModel;
import com.baijiayun.livecore.models.LPBJTimerModel;
import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPComponentDestroyModel;
import com.baijiayun.livecore.models.LPDataUserModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPGroupAwardModel;
import com.baijiayun.livecore.models.LPGroupInfoAwardModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.livecore.models.LPQuestionPubModel;
import com.baijiayun.livecore.models.LPQuestionPubTriggerModel;
import com.baijiayun.livecore.models.LPQuestionPullReqModel;
import com.baijiayun.livecore.models.LPQuestionPullResModel;
import com.baijiayun.livecore.models.LPQuestionSendModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.LPShortResult;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import io.reactivex.Observable;

import java.util.Map;

/**
 * <p>
 * 工具箱相关接口
 */
public interface ToolBoxVM {

    void start();

    void destroy();

    /**
     * 投票
     */
    Observable<LPAnswerModel> getObservableOfAnswerStart();

    void requestAnswerStart(LPAnswerModel answerModel);

    Observable<LPAnswerEndModel> getObservableOfAnswerEnd();

    /**
     * Takes an isShow flag and a long duration; the signature gives no unit for duration.
     */
    void requestAnswerEnd(boolean isShow, long duration);

    /**
     * 更新收集到的答案内容
     */
    Observable<LPAnswerModel> getObservableOfAnswerUpdate();

    /**
     * Map key 老师是Integer  学生是 String
     *
     * @return
     */
    Observable<Map<Object, LPAnswerRecordModel>> getObservableOfAnswerPullRes();

    /**
     * Pairs with getObservableOfAnswerPullRes, whose map values are LPAnswerRecordModel.
     */
    void requestAnswerPullReq(String answerId);

    Observable<LPAnswerRacerStartModel> getObservableOfAnswerRacerStart();

    void requestAnswerRacerStart(int type);

    Observable<LPAnswerRacerEndModel> getObservableOfAnswerRacerEnd();

    void requestAnswerRacerEnd(boolean isShow);

    /**
     * Takes the teacher as an IUserModel, so the caller must already hold the teacher's user model
     * to join a racer round.
     */
    void requestAnswerRacerParticipate(IUserModel teacher);

    /**
     * 服务器定时器
     */
    Observable<LPTimerModel> getObservableOfTimerStart();

    void requestTimerStart(LPTimerModel timerModel);

    /**
     * Takes no arguments, unlike requestTimerStart; revocation is reported on
     * getObservableOfTimerRevoke as an LPDataUserModel.
     */
    void requestTimerRevoke();

    Observable<LPDataUserModel> getObservableOfTimerRevoke();

    /**
     * 客户端定时器
     */
    Observable<Boolean> getObservableOfBJTimerEnd();

    Observable<LPBJTimerModel> getObservableOfBJTimerPause();

    Observable<LPBJTimerModel> getObservableOfBJTimerStart();

    void requestBJTimerEnd();

    /**
     * Pause and start share the same elapsedTime, duration and isFromWeb arguments, so callers
     * carry the timer position themselves.
     */
    void requestBJTimerPause(long elapsedTime, long duration, boolean isFromWeb);

    void requestBJTimerStart(long elapsedTime, long duration, boolean isFromWeb);

    /**
     * 截图
     *
     * @return
     */
    Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit();

    void requestSnippetSubmit(LPSnippetSubmitModel snippetSubmitModel);

    Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes();

    void requestSnippetPullReq(LPSnippetPullReqModel snippetPullReqModel);

    /**
     * Deprecated string-key overload; the LPSnippetPullReqModel overload above is the
     * non-deprecated form.
     */
    @Deprecated
    void requestSnippetPullReq(String snippetKey);

    void requestSnippetParticipate(LPSnippetSubmitModel snippetSubmitModel);

    Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate();

    void requestSnippetPublish(LPSnippetPublishModel snippetPublishModel);

    Observable<LPSnippetPublishModel> getObservableOfSnippetPublish();

    void requestSnippetViewUpdate(LPDocViewUpdateModel docViewUpdateModel);

    Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdate();

    /**
     * Cache variant of the snippet view-update stream, paired with the no-argument
     * requestSnippetViewUpdateCache below.
     */
    Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdateCache();

    void requestSnippetViewUpdateCache();

    /**
     * ComponentType selects which tool is torn down; getObservableOfComponentDestroy reports it as
     * an LPComponentDestroyModel.
     */
    void requestComponentDestroy(LPConstants.ComponentType componentType);

    Observable<LPComponentDestroyModel> getObservableOfComponentDestroy();

    Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStart();

    void requestCommandLottery(String command);

    Observable<LPLotteryResultModel> getObservableOfLottery();

    Observable<LPRoomRollCallResultModel> getObservableOfRollCallResult();

    /**
     * The award value is an int and the recipient is given by userNumber; results come back on
     * getObservableOfGroupAward.
     */
    void requestGroupAward(int award, String userNumber);

    Observable<LPGroupAwardModel> getObservableOfGroupAward();

    void requestGroupInfoAward();

    Observable<LPGroupInfoAwardModel> getObservableOfGroupInfoAward();

    Map<Integer, Integer> getAwardGroupMap();

    void requestOpenWebPage(LPWebPageInfoModel infoModel);

    LPWebPageInfoModel getWebPageInfo();

    Observable<LPWebPageInfoModel> getObservableOfWebPageInfo();

    /**
     * Returns a boolean rather than void, unlike the request methods; the overload below adds a
     * long elapsedTime.
     */
    boolean submitAnswers(LPAnswerModel answerModel);

    boolean submitAnswers(LPAnswerModel answerModel, long elapsedTime);

    // 发送抽奖结果到web
    Observable<LPShortResult> sendLotteryResult(long size, String orgId, String groupId);

    /**
     * Roll call reports through a listener set with setOnRollCallListener, and
     * getObservableOfRollCallResult also emits LPRoomRollCallResultModel.
     */
    void startRollCall(long shortId);

    void setOnRollCallListener(OnPhoneRollCallListener onRollCallListener);

    Observable<LPJsonModel> getObservableOfAttentionDetection();

    /**
     * interval is a long with no unit given in the signature.
     */
    void requestAttentionDetection(long interval);

    void requestAttentionReport(boolean isAttentive, LPUserModel userModel);

    Observable<LPAttentionEndModel> getObservableOfAttentionEnd();

    /**
     * Alerts are sent as an LPAttentionAlertModel but observed as plain Strings through
     * getObservableOfAttentionAlert.
     */
    void requestAttendtionAlert(LPAttentionAlertModel attentionAlertModel);

    Observable<String> getObservableOfAttentionAlert();

    Observable<Boolean> getObservableOfQuestionForbidStatus();

    void requestQuestionPub(LPQuestionPubTriggerModel trigger);

    Observable<LPQuestionPubModel> getObservableOfQuestionPub();

    /**
     * Question send and pull both return an LPError directly, while the result models come through
     * the matching Observables.
     */
    LPError requestQuestionSend(String content);

    Observable<LPQuestionSendModel> getObservableOfQuestionSendRes();

    LPError requestQuestionPullReq(LPQuestionPullReqModel questionPullReqModel);

    Observable<LPQuestionPullResModel> getObservableOfQuestionPullRes();
}
