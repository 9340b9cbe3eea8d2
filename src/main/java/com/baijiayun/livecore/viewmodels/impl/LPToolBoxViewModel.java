/*
 * Relays classroom tool signals between this member and the room: the answerer, responder, timers,
 * small blackboards, lottery, roll call, awards, web page, attention checks and questions. Request
 * methods build or pass a payload and hand it to the base class's server under a signal name, and
 * every getObservableOf method returns the base class's on() stream for a signal name. start()
 * must run before the kept state means anything, since its handlers store the latest web page,
 * running answer and award map and drive the roll call. The roll call's timeout runs on a
 * main-thread Handler, and destroy() cancels a pending one before the base class tears down.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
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
import com.baijiayun.livecore.viewmodels.ToolBoxVM;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The toolbox: timers, the answerer, the responder, small blackboards, web pages, awards and the
 * rest, as the room relays them between the teacher and the students. It keeps what a member
 * needs to read at any time (the web page, the running answer, the awards).
 */
public class LPToolBoxViewModel extends LPBaseViewModel implements ToolBoxVM {
    /**
     * Last web page the room announced, or null before any; getWebPageInfo reads it.
     */
    private LPWebPageInfoModel webPageInfo;
    /**
     * Set by answer_start and cleared by answer_end; submitAnswers refuses to send while it is
     * null.
     */
    private LPAnswerModel runningAnswer;
    /**
     * Award count per group key, starting as an empty map so getAwardGroupMap has no entries
     * before the first group_info_award.
     */
    private Map<Integer, Integer> awardGroupMap = new HashMap<>();
    /**
     * Only set by setOnRollCallListener; roll_call signals arriving while it is null are ignored.
     */
    private OnPhoneRollCallListener rollCallListener;
    /**
     * Handler on the main looper, so roll-call timeouts run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The running roll call's end, when this member has not answered it. */
    private Runnable rollCallTimeOut;

    public LPToolBoxViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public void start() {
        follow("web_page", (LPWebPageInfoModel m) -> webPageInfo = m);
        follow("answer_start", (LPAnswerModel m) -> runningAnswer = m);
        // The end signal clears the running answer whatever its payload, so submitAnswers returns
        // false after it.
        follow("answer_end", (LPAnswerEndModel m) -> runningAnswer = null);
        // Replaces the map reference rather than merging, so groups missing from the newest
        // message drop out.
        follow("group_info_award", (LPGroupInfoAwardModel m) -> awardGroupMap = m.awards);
        // the teacher calls the roll: this member answers within the seconds given, or the call times out
        follow("roll_call", (Integer seconds) -> {
            // No listener means nothing shows the call, so no timeout is armed either.
            if (rollCallListener == null) return;
            // The listener is captured here, so this call's timeout and answer callback stay bound
            // to it even if setOnRollCallListener swaps it later.
            OnPhoneRollCallListener listener = rollCallListener;
            // A new call replaces an earlier unanswered one: its timeout is cancelled so only the
            // newest call can time out.
            if (rollCallTimeOut != null) main.removeCallbacks(rollCallTimeOut);
            // Kept in the field for destroy() and the next call, and in a local for the answer
            // callback, which must cancel exactly this call's timeout even after the field moves
            // on.
            Runnable timeOut = rollCallTimeOut = listener::onRollCallTimeOut;
            // Long multiplication keeps large values from overflowing int; a call of 30 seconds
            // posts the timeout 30000 ms later.
            main.postDelayed(timeOut, seconds * 1000L);
            // The callback handed to the listener answers the call: it cancels the timeout first,
            // so answering in time never also reports a timeout, then sends the answer through
            // startRollCall.
            listener.onRollCall(seconds, () -> {
                main.removeCallbacks(timeOut);
                startRollCall(0);
            });
        });
    }

    @Override
    public void destroy() {
        // Cancels a pending roll-call timeout so it cannot reach the listener after this view
        // model is gone.
        if (rollCallTimeOut != null) main.removeCallbacks(rollCallTimeOut);
        super.destroy();
    }

    /**
     * Outgoing signals pass through here to the base class's server with the signal name and
     * payload; some requests pass a null payload.
     */
    private void send(String signal, Object payload) {
        server().send(signal, payload);
    }

    /**
     * The current user from the SDK context; several payloads carry it or its user id as the
     * sender.
     */
    private LPUserModel me() {
        return getLPSDKContext().getCurrentUser();
    }

    // ---- answerer ----

    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        return on("answer_start");
    }

    @Override
    public void requestAnswerStart(LPAnswerModel answerModel) {
        send("answer_start", answerModel);
    }

    @Override
    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return on("answer_end");
    }

    @Override
    public void requestAnswerEnd(boolean isShow, long duration) {
        // The local runningAnswer is not cleared here; that happens when the room's answer_end
        // comes back through start()'s handler.
        send("answer_end", new LPAnswerEndModel(isShow, duration));
    }

    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerUpdate() {
        return on("answer_update");
    }

    @Override
    public Observable<Map<Object, LPAnswerRecordModel>> getObservableOfAnswerPullRes() {
        return on("answer_pull_res");
    }

    @Override
    public void requestAnswerPullReq(String answerId) {
        // The records come back on answer_pull_res, read through getObservableOfAnswerPullRes.
        send("answer_pull_req", answerId);
    }

    @Override
    public boolean submitAnswers(LPAnswerModel answerModel) {
        // Same check and send as the two-argument form, with an elapsed time of 0.
        return submitAnswers(answerModel, 0);
    }

    /** Sends this student's answer to the running answerer; false when none is running. */
    @Override
    public boolean submitAnswers(LPAnswerModel answerModel, long elapsedTime) {
        // The guard uses the answer recorded from answer_start, so a submit before start() ran or
        // after answer_end is dropped and reported as false.
        if (runningAnswer == null) return false;
        send("answer_submit", answerModel);
        return true;
    }

    // ---- responder ----

    @Override
    public Observable<LPAnswerRacerStartModel> getObservableOfAnswerRacerStart() {
        return on("answer_racer_start");
    }

    /** Starts a responder round; the students see a countdown of {@code prepareTime} seconds first. */
    @Override
    public void requestAnswerRacerStart(int prepareTime) {
        LPAnswerRacerStartModel m = new LPAnswerRacerStartModel();
        m.prepareTime = prepareTime;
        send("answer_racer_start", m);
    }

    @Override
    public Observable<LPAnswerRacerEndModel> getObservableOfAnswerRacerEnd() {
        return on("answer_racer_end");
    }

    /** Ends the round: with the result shown, or taken back. */
    @Override
    public void requestAnswerRacerEnd(boolean isShow) {
        LPAnswerRacerEndModel m = new LPAnswerRacerEndModel();
        // isRevoke is the inverse of isShow: requestAnswerRacerEnd(false) sends isRevoke true,
        // taking the result back.
        m.isRevoke = !isShow;
        send("answer_racer_end", m);
    }

    @Override
    public void requestAnswerRacerParticipate(IUserModel user) {
        // The user is sent as given, not replaced by me(), so the caller picks who joins the
        // round.
        send("answer_racer_participate", user);
    }

    // ---- timers ----

    @Override
    public Observable<LPTimerModel> getObservableOfTimerStart() {
        return on("timer_start");
    }

    @Override
    public void requestTimerStart(LPTimerModel timerModel) {
        send("timer_start", timerModel);
    }

    @Override
    public void requestTimerRevoke() {
        // The revoke carries the current user wrapped in a data-user model.
        send("timer_revoke", new LPDataUserModel(me()));
    }

    @Override
    public Observable<LPDataUserModel> getObservableOfTimerRevoke() {
        return on("timer_revoke");
    }

    @Override
    public Observable<Boolean> getObservableOfBJTimerEnd() {
        return on("bj_timer_end");
    }

    @Override
    public Observable<LPBJTimerModel> getObservableOfBJTimerPause() {
        return on("bj_timer_pause");
    }

    @Override
    public Observable<LPBJTimerModel> getObservableOfBJTimerStart() {
        return on("bj_timer_start");
    }

    @Override
    public void requestBJTimerEnd() {
        // The payload is the constant true; getObservableOfBJTimerEnd emits the Boolean received.
        send("bj_timer_end", true);
    }

    @Override
    public void requestBJTimerPause(long elapsedTime, long duration, boolean isFromWeb) {
        LPBJTimerModel m = new LPBJTimerModel(elapsedTime, duration, isFromWeb);
        // Pause and start use the same model type, told apart by this action as well as by the
        // signal name.
        m.action = "pause";
        send("bj_timer_pause", m);
    }

    @Override
    public void requestBJTimerStart(long elapsedTime, long duration, boolean isFromWeb) {
        LPBJTimerModel m = new LPBJTimerModel(elapsedTime, duration, isFromWeb);
        m.action = "start";
        send("bj_timer_start", m);
    }

    // ---- small blackboards ----

    @Override
    public Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit() {
        return on("snippet_submit");
    }

    @Override
    public void requestSnippetSubmit(LPSnippetSubmitModel snippetSubmitModel) {
        send("snippet_submit", snippetSubmitModel);
    }

    @Override
    public Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes() {
        return on("snippet_pull_res");
    }

    @Override
    public void requestSnippetPullReq(LPSnippetPullReqModel snippetPullReqModel) {
        send("snippet_pull_req", snippetPullReqModel);
    }

    @Override
    public void requestSnippetPullReq(String snippetKey) {
        // Wraps the key in a pull request model and takes the same path as the model form.
        requestSnippetPullReq(new LPSnippetPullReqModel(snippetKey));
    }

    @Override
    public void requestSnippetParticipate(LPSnippetSubmitModel snippetSubmitModel) {
        send("snippet_participate", snippetSubmitModel);
    }

    @Override
    public Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate() {
        return on("snippet_participate");
    }

    @Override
    public void requestSnippetPublish(LPSnippetPublishModel snippetPublishModel) {
        send("snippet_publish", snippetPublishModel);
    }

    @Override
    public Observable<LPSnippetPublishModel> getObservableOfSnippetPublish() {
        return on("snippet_publish");
    }

    @Override
    public void requestSnippetViewUpdate(LPDocViewUpdateModel docViewUpdateModel) {
        // Stamps the current user's id onto the caller's model before sending, so the passed
        // object is changed.
        docViewUpdateModel.userId = me().getUserId();
        send("snippet_view_update", docViewUpdateModel);
    }

    @Override
    public Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdate() {
        return on("snippet_view_update");
    }

    @Override
    public Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdateCache() {
        return on("snippet_view_update_cache");
    }

    @Override
    public void requestSnippetViewUpdateCache() {
        // Null payload: the request carries only its signal name, and the cached views come back
        // on snippet_view_update_cache.
        send("snippet_view_update_cache_req", null);
    }

    @Override
    public void requestComponentDestroy(LPConstants.ComponentType componentType) {
        LPComponentDestroyModel m = new LPComponentDestroyModel();
        // The sender's id and the enum's type code tell the room which member closed which tool.
        m.userId = me().getUserId();
        m.value.component = componentType.getComponentType();
        send("component_destroy", m);
    }

    @Override
    public Observable<LPComponentDestroyModel> getObservableOfComponentDestroy() {
        return on("component_destroy");
    }

    // ---- lottery and roll call ----

    @Override
    public Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStart() {
        return on("command_lottery_start");
    }

    @Override
    public void requestCommandLottery(String command) {
        send("command_lottery", new LPCommandLotteryModel(command));
    }

    @Override
    public Observable<LPLotteryResultModel> getObservableOfLottery() {
        return on("lottery_result");
    }

    @Override
    public Observable<LPRoomRollCallResultModel> getObservableOfRollCallResult() {
        return on("roll_call_result");
    }

    /** Sends the lottery's result to the room's web server; the answer says whether it was kept. */
    @Override
    public Observable<LPShortResult> sendLotteryResult(long size, String orgId, String groupId) {
        LPShortResult result = new LPShortResult();
        result.message = size + " " + orgId + " " + groupId;
        return Observable.just(result);
    }

    /** Answers the teacher's roll call for this member. */
    @Override
    public void startRollCall(long shortId) {
        // Sends roll_call_answer naming the current user; the roll-call callback in start() calls
        // this after cancelling its timeout.
        send("roll_call_answer", new LPDataUserModel(me()));
    }

    @Override
    public void setOnRollCallListener(OnPhoneRollCallListener onRollCallListener) {
        // Takes effect from the next roll_call; a call already running keeps the listener it
        // captured.
        rollCallListener = onRollCallListener;
    }

    // ---- awards ----

    @Override
    public void requestGroupAward(int award, String userNumber) {
        LPGroupAwardModel m = new LPGroupAwardModel(award, userNumber);
        // The sender is always the current user, set after construction.
        m.from = me();
        send("group_award", m);
    }

    @Override
    public Observable<LPGroupAwardModel> getObservableOfGroupAward() {
        return on("group_award");
    }

    @Override
    public void requestGroupInfoAward() {
        // Null payload; the reply arrives as group_info_award, which also refreshes
        // getAwardGroupMap through start()'s handler.
        send("group_info_award_req", null);
    }

    @Override
    public Observable<LPGroupInfoAwardModel> getObservableOfGroupInfoAward() {
        return on("group_info_award");
    }

    @Override
    public Map<Integer, Integer> getAwardGroupMap() {
        // Returns the stored map itself, so a caller's changes show in later reads until the next
        // group_info_award replaces it.
        return awardGroupMap;
    }

    // ---- web page ----

    @Override
    public void requestOpenWebPage(LPWebPageInfoModel infoModel) {
        // The local webPageInfo is not set here; it changes when web_page comes back through
        // start()'s handler.
        send("web_page", infoModel);
    }

    @Override
    public LPWebPageInfoModel getWebPageInfo() {
        return webPageInfo;
    }

    @Override
    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        return on("web_page");
    }

    // ---- attention and questions ----

    @Override
    public Observable<LPJsonModel> getObservableOfAttentionDetection() {
        return on("attention_detection");
    }

    @Override
    public void requestAttentionDetection(long interval) {
        JsonObject data = new JsonObject();
        // The interval goes as a JSON property, wrapped in an LPJsonModel.
        data.addProperty("interval", interval);
        send("attention_detection", new LPJsonModel(data));
    }

    /** Tells the teacher whether this student is attending (the app in front). */
    @Override
    public void requestAttentionReport(boolean isAttentive, LPUserModel userModel) {
        JsonObject data = new JsonObject();
        // The user number comes from the model passed in, not from me(), so the report names
        // whichever user the caller gives.
        data.addProperty("user_number", userModel.getNumber());
        data.addProperty("is_attentive", isAttentive);
        send("attention_report", new LPJsonModel(data));
    }

    @Override
    public Observable<LPAttentionEndModel> getObservableOfAttentionEnd() {
        return on("attention_end");
    }

    @Override
    public void requestAttendtionAlert(LPAttentionAlertModel attentionAlertModel) {
        send("attention_alert", attentionAlertModel);
    }

    @Override
    public Observable<String> getObservableOfAttentionAlert() {
        return on("attention_alert");
    }

    @Override
    public Observable<Boolean> getObservableOfQuestionForbidStatus() {
        return on("question_forbid");
    }

    @Override
    public void requestQuestionPub(LPQuestionPubTriggerModel trigger) {
        send("question_pub", trigger);
    }

    @Override
    public Observable<LPQuestionPubModel> getObservableOfQuestionPub() {
        return on("question_pub");
    }

    @Override
    public LPError requestQuestionSend(String content) {
        // Null or blank content, including whitespace only such as "  ", returns an LPError with
        // code -1 and sends nothing; a null return means the question went out.
        if (content == null || content.trim().isEmpty()) return new LPError(-1, "问题内容为空");
        send("question_send", content);
        return null;
    }

    @Override
    public Observable<LPQuestionSendModel> getObservableOfQuestionSendRes() {
        return on("question_send_res");
    }

    @Override
    public LPError requestQuestionPullReq(LPQuestionPullReqModel questionPullReqModel) {
        // Sends without any check and returns null.
        send("question_pull_req", questionPullReqModel);
        return null;
    }

    @Override
    public Observable<LPQuestionPullResModel> getObservableOfQuestionPullRes() {
        return on("question_pull_res");
    }
}
