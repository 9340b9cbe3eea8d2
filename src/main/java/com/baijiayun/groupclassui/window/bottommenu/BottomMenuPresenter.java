/*
 * Presenter for the bottom menu bar of a live class room. subscribe() links router subjects and
 * live-room observables to view updates, mostly on the Android main thread, while the action
 * methods toggle router subjects or send live-room requests. The layout mode, cloud record model,
 * speak apply state and hand-raise count are cached fields that both the streams and the actions
 * read and write. setRouter must run before subscribe, since every subscription goes through
 * iRouter. After destroy, which disposes all subscriptions and nulls the router and view, no
 * method may be called.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.LPPlaybackProcessStatusModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCloudRecordStartProcessingModel;
import com.baijiayun.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BottomMenuPresenter implements BottomMenuContract.Presenter {

    private BottomMenuContract.View view;

    BottomMenuPresenter(BottomMenuContract.View view){
        this.view = view;
    }

    /**
     * Each field holds one subscription made in subscribe or changeRecordStatus so that destroy
     * can dispose it one by one; fields for teacher-only streams stay unassigned for students.
     */
    private Disposable disposableOfChat, disposableOfUserList,disposableOfMsgReceived, disposableOfForbidHandsUp, disposableOfCloudRecord
                            , disposableOfRoomLayoutSwitch, disposableOfSpeakApply, disposableOfMicOn, disposableOfCameraOn,disposableOfCloudRecordAllowed,disposableOfSpeakResponse,disposableOfSpeakApplyDeny,disposableOfSpeakResponseNoFilter;
    /**
     * Kept in a field so the subscriber in startNewCloudRecord can dispose its own subscription
     * after the first result.
     */
    private Disposable disposableOfCloudRecordProcess;

    /**
     * Holds the subscription that has no dedicated field; destroy clears it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Cached layout that navigateToGalleryMode flips; it starts as BOARD and is overwritten in
     * subscribe from the room and from every switch event.
     */
    private LPConstants.RoomLayoutMode currLayoutCategory = LPConstants.RoomLayoutMode.BOARD;
    /**
     * For teacher or assistant, subscribe replaces this with the room's model; stopCloudRecord and
     * pauseCloudRecord also write its status directly before the server confirms.
     */
    private LPCloudRecordModel.LPRecordValueModel cloudRecordStatus = new LPCloudRecordModel.LPRecordValueModel(false);
    /**
     * State machine for a student's raise-hand: None becomes Applying in speakApply; Applying
     * becomes None on cancel, timeout or deny; an agreed response or the mic turning on for a
     * student sets Speaking.
     */
    private SpeakApplyStatus speakApplyStatus = SpeakApplyStatus.None;
    /**
     * Makes showCloudRecordHint fire at most once per presenter, whichever path (the stream or the
     * initial read) first sees status 1.
     */
    private boolean isFirstCallRecordStatus = true;

    @Override
    public void subscribe() {
        // ofType drops any non-Boolean value pushed on the DisplayChat subject, so only real
        // toggles reach the view.
        disposableOfChat = iRouter.getSubjectByKey(EventKey.DisplayChat)
                .ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        showing -> {
                            view.showChatWindowShowingStatus(showing);
                        });

        // User list, hand-raise badge and recording status exist only for teacher or assistant;
        // students skip this whole block.
        if (iRouter.getLiveRoom().isTeacherOrAssistant()){
            disposableOfUserList = iRouter.getSubjectByKey(EventKey.DisplayUserList)
                    .ofType(Boolean.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            state -> {
                                view.showUserListWindowShowingStatus(state);
                                if(state){
                                    //点击了举手列表之后  应该停止闪烁
                                    view.hideHansUpCount();
                                }
                            });

            // The stream keeps cloudRecordStatus current; it shares the once-only hint flag with
            // the snapshot read below.
            disposableOfCloudRecord = iRouter.getLiveRoom().getObservableOfCloudRecordStatus2()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LPCloudRecordModel.LPRecordValueModel>() {
                        @Override
                        public void accept(LPCloudRecordModel.LPRecordValueModel model) {
                            cloudRecordStatus = model;
                            if (isFirstCallRecordStatus && model.status == 1) {
                                isFirstCallRecordStatus = false;
                                view.showCloudRecordHint();
                            }

                            view.showRecordingStatus(cloudRecordStatus);
                        }
                    });

            // Snapshot of the current record state so the view shows it at once instead of waiting
            // for the next stream event.
            cloudRecordStatus = iRouter.getLiveRoom().getCloudRecordStatus2();

            if (isFirstCallRecordStatus && cloudRecordStatus.status == 1) {
                isFirstCallRecordStatus = false;
                view.showCloudRecordHint();
            }

            view.showRecordingStatus(cloudRecordStatus);
        }

        // Re-publishes the forbid flag on the ForbidHandsUp subject so changeForbidHandsUpStatus
        // can read the latest value through getValue.
        disposableOfForbidHandsUp = iRouter.getLiveRoom().getObservableOfForbidRaiseHand()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        forbid -> {
                            iRouter.getSubjectByKey(EventKey.ForbidHandsUp).onNext(forbid);
                            view.showForbidHandsUpStatus(forbid);
                        });





        disposableOfRoomLayoutSwitch = iRouter.getLiveRoom().getObservableOfRoomLayoutSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(currLayoutCategory -> {
                    // The lambda parameter shadows the field, so this. is needed to store it.
                    this.currLayoutCategory = currLayoutCategory;
                    view.showGalleryModel(currLayoutCategory == LPConstants.RoomLayoutMode.GALLERY);
                });

        // Initial layout read after subscribing, so the gallery button matches the room before any
        // switch event arrives.
        currLayoutCategory = iRouter.getLiveRoom().getRoomLayoutSwitchSubscribe();
        view.showGalleryModel(currLayoutCategory == LPConstants.RoomLayoutMode.GALLERY);


        // 举手同意
        disposableOfSpeakResponse = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakResponse()
                .filter(speakResponse -> speakResponse.getUser().getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())
                        && !iRouter.getLiveRoom().isTeacherOrAssistant())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IMediaControlModel>() {
                    @Override
                    public void accept(IMediaControlModel speakResponse) {
                        // Only responses about the current user reach here, and only for students;
                        // an agreed response means the student now speaks, otherwise the state
                        // resets and the refusal is shown only when someone else sent it.
                        if (speakResponse.isApplyAgreed()) {
                            view.showSpeakApplyAgreed();
                            speakApplyStatus = SpeakApplyStatus.Speaking;
                        } else {
                            speakApplyStatus = SpeakApplyStatus.None;
                            /**
                             * senderUserId 与 currentUser 相同时（自己发出的 speak response），不提示被拒绝
                             */
                            if (!speakResponse.getSenderUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
                                view.showSpeakApplyDisagreed();
                            }
                        }
                    }
                });

        disposableOfSpeakApply = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakApply()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IMediaModel>() {
                    @Override
                    public void accept(IMediaModel lpSpeakApplyModel) throws Exception {
                        //收到一个学生申请举手消息  就+1
                        hansUpCount++;
                        // The badge is shown only while the user list is closed; null means the
                        // list was never opened. Example: two applies with the list closed give a
                        // badge of 2, while with the list open the count still rises but stays
                        // hidden.
                        Object show = iRouter.getSubjectByKey(EventKey.DisplayUserList).getValue();
                        if (show == null || show.equals(false)) {
                            view.showHansUpCount(hansUpCount);
                        }
                    }
                });

        disposableOfSpeakResponseNoFilter = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakResponse()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IMediaControlModel>() {
                    @Override
                    public void accept(IMediaControlModel speakResponse) {
                        // Every speak response, for any user, removes one pending hand, never
                        // going below zero. Example: count 2, one response gives 1 and the badge
                        // shows 1; the next gives 0 and the badge hides.
                        if (hansUpCount >= 1) {
                            hansUpCount--;
                        }
                        if (hansUpCount > 0) {
                            view.showHansUpCount(hansUpCount);
                        } else {
                            view.hideHansUpCount();
                        }
                    }
                });

        disposableOfSpeakApplyDeny = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakApplyDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(denyModel -> {
                    // A deny resets the state and cancels the pending apply on the queue before
                    // telling the user the apply count is exceeded.
                    speakApplyStatus = SpeakApplyStatus.None;
                    iRouter.getLiveRoom().getSpeakQueueVM().cancelSpeakApply();
                    view.showSpeakApplyCountExceed();
                });

        disposableOfMicOn = iRouter.getLiveRoom().getRecorder().getObservableOfMicOn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(on -> {
                    view.showMicStatus(on);
                    // The mic icon updates for every role, but only a student's speak state
                    // follows the mic: on means Speaking, off means None.
                    if (iRouter.getLiveRoom().getCurrentUser().getType() != LPConstants.LPUserType.Student) {
                        return;
                    }
                    if (on) {
                        speakApplyStatus = SpeakApplyStatus.Speaking;
                        view.showSpeakOpenByTeacher();
                    } else {
                        speakApplyStatus = SpeakApplyStatus.None;
                        view.showSpeakApplyCanceled();
                    }
                });

        disposableOfCameraOn = iRouter.getLiveRoom().getRecorder().getObservableOfCameraOn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(on -> {
                    view.showCameraStatus(on);
                });

        // No observeOn here, so the view is called on whatever thread emits on the
        // ChatMessageReceived subject.
        disposableOfMsgReceived = iRouter.getSubjectByKey(EventKey.ChatMessageReceived)
                .ofType(Boolean.class)
                .subscribe(visible -> {
                    view.showChatWindowRedPoint(visible);
                });

        //收到上麦回复消息，更新麦克风状态
        Disposable observableOfSpeakResponse = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakResponse()
                .filter(speakResponse -> speakResponse.getUser().getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<IMediaControlModel>() {
                    @Override
                    public void accept(IMediaControlModel lpSpeakResponseModel) {
                        // Unlike the student-only stream above, this filter keeps the current
                        // user's responses for every role, and the mic icon follows isApplyAgreed.
                        view.showMicStatus(lpSpeakResponseModel.isApplyAgreed());
                    }
                });
        // This subscription has no field; it is released through the composite in destroy.
        compositeDisposable.add(observableOfSpeakResponse);
    }



    //换布局
    @Override
    public void navigateToGalleryMode() {
        // Requests the opposite of the cached layout: GALLERY asks for BOARD, anything else asks
        // for GALLERY. The cache itself changes only when the switch stream emits.
        iRouter.getLiveRoom().requestRoomLayoutSwitch(currLayoutCategory == LPConstants.RoomLayoutMode.GALLERY ?
                LPConstants.RoomLayoutMode.BOARD : LPConstants.RoomLayoutMode.GALLERY);
    }

    /**
     * 录制控制：
     */
    @Override
    public void changeRecordStatus() {
        // Status 0 first asks the server for the playback process status and decides from the
        // answer whether to start recording; any other status opens the control panel.
        // throttleFirst passes the first result and drops any that arrive within one second after
        // it; status values other than 0, 1 and 2 do nothing.
        if (cloudRecordStatus.status == 0) {
            disposableOfCloudRecordAllowed = iRouter.getLiveRoom().requestPlaybackProcessStatus()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LPPlaybackProcessStatusModel>() {
                        @Override
                        public void accept(LPPlaybackProcessStatusModel statusModel) {
                            if (statusModel.status == 0) {
                                // 无对应版本的云端录制文件
                                iRouter.getLiveRoom().requestCloudRecord(LPConstants.CloudRecordStatus.Recording);
                            } else if (statusModel.status == 1) {
                                // 有对应版本的云端录制文件
                                if (statusModel.isLongTermClass()) {
                                    view.showCloudRecordRestartDialog();
                                } else {
                                    iRouter.getLiveRoom().requestCloudRecord(LPConstants.CloudRecordStatus.Recording);
                                }
                            } else if (statusModel.status == 2) {
                                // 有对应版本的点播文件
                                if (statusModel.isLongTermClass()) {
                                    // 长期班允许重新开始记录
                                    iRouter.getLiveRoom().requestCloudRecord(LPConstants.CloudRecordStatus.Recording);
                                } else {
                                    // 短期班提示已有点播文件
                                    view.showShortTermClassAlreadyHasPlayback();
                                }
                            }
                        }
                    });

        } else {
            view.showCloudRecordControlPanel();
        }
    }

    // 一键禁举手
    @Override
    public void changeForbidHandsUpStatus(){
        // A null value counts as not forbidden, so the first press forbids raising hands. The
        // subject itself only changes when the forbid stream answers.
        Object value = iRouter.getSubjectByKey(EventKey.ForbidHandsUp).getValue();
        if (value == null || value.equals(false)) {
            iRouter.getLiveRoom().requestForbidRaiseHand(true);
        } else {
            iRouter.getLiveRoom().requestForbidRaiseHand(false);
        }
    }



    @Override
    public void navigateToUserList(){
        // Toggles the DisplayUserList subject; the subscription in subscribe then updates the
        // view, and opening the list hides the hand-raise badge.
        Object value = iRouter.getSubjectByKey(EventKey.DisplayUserList).getValue();
        if ( value == null || value.equals(false)) {
            iRouter.getSubjectByKey(EventKey.DisplayUserList).onNext(true);
        } else {
            iRouter.getSubjectByKey(EventKey.DisplayUserList).onNext(false);
        }
    }


    @Override
    public void navigateToChat() {
        // Same toggle for chat, with null treated as closed so the first press opens it.
        Object value = iRouter.getSubjectByKey(EventKey.DisplayChat).getValue();
        if (value == null || value.equals(false)) {
            iRouter.getSubjectByKey(EventKey.DisplayChat).onNext(true);
        } else {
            iRouter.getSubjectByKey(EventKey.DisplayChat).onNext(false);
        }
    }


    @Override
    public void speakApply() {
        // Checked before any state change, so before class starts every press only shows an error.
        if (!iRouter.getLiveRoom().isClassStarted()) {
            view.showSpeakApplyClassStartError();
            return;
        }

        if (speakApplyStatus == SpeakApplyStatus.None) {
            // Forbidding blocks only new applies; an apply already under way can still be
            // cancelled by the next branch.
            if (iRouter.getLiveRoom().getForbidRaiseHandStatus()) {
                //禁止举手  不能举手
                view.showSpeakApplyForbid();
                return;
            }
            // The listener reports the remaining time as maxTime - timePass, for example 60 and 15
            // give 45. On timeout it resets to None and cancels the apply on the queue.
            iRouter.getLiveRoom().getSpeakQueueVM().requestSpeakApply(new OnSpeakApplyCountDownListener() {
                @Override
                public void onTimeOut() {
                    speakApplyStatus = SpeakApplyStatus.None;
                    iRouter.getLiveRoom().getSpeakQueueVM().cancelSpeakApply();
                    view.showSpeakApplyTimeout();
                }

                @Override
                public void onTimeCountDown(int timePass, int maxTime) {
                    view.showSpeakApplyCountDown(maxTime - timePass, maxTime);
                }
            });
            // Set right after the request is sent, so a second press takes the cancel branch.
            speakApplyStatus = SpeakApplyStatus.Applying;
            view.showSpeakApplyWaitingTeacherAgree();
        } else if (speakApplyStatus == SpeakApplyStatus.Applying) {
            // A second press while applying withdraws the apply.
            speakApplyStatus = SpeakApplyStatus.None;
            iRouter.getLiveRoom().getSpeakQueueVM().cancelSpeakApply();
            view.showSpeakApplyCanceled();
        } else if (speakApplyStatus == SpeakApplyStatus.Speaking) {

        }
    }

    @Override
    public void stopCloudRecord() {
        // Writing status 0 locally means the next changeRecordStatus takes the check-then-start
        // path before the stream confirms the stop.
        cloudRecordStatus.status = 0;
        iRouter.getLiveRoom().requestCloudRecord(LPConstants.CloudRecordStatus.Stopped);
        view.hideControlPanel();
    }

    @Override
    public void pauseCloudRecord() {
        // Status 2 is non-zero, so a later changeRecordStatus opens the control panel, where
        // continue is offered.
        cloudRecordStatus.status = 2;
        iRouter.getLiveRoom().requestCloudRecord(LPConstants.CloudRecordStatus.Paused);
        view.showPanelButtonContinue();
    }

    @Override
    public void startNewCloudRecord() {
        disposableOfCloudRecordProcess = iRouter.getLiveRoom().requestCloudRecordStartProcessing()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPResRoomCloudRecordStartProcessingModel>() {
                    //点击开始或重新开始录制时  请求录制接口：
                    @Override
                    public void accept(LPResRoomCloudRecordStartProcessingModel statusModel) {
                        // Disposes its own subscription on the first result, so each call sends at
                        // most one recording request.
                        LPRxUtils.dispose(disposableOfCloudRecordProcess);
                        iRouter.getLiveRoom().requestCloudRecord(LPConstants.CloudRecordStatus.Recording);
                    }
                });
    }

    @Override
    public void continueCloudRecord() {
        // Leaves cloudRecordStatus unchanged; the record stream updates it once the server reports
        // recording.
        iRouter.getLiveRoom().requestCloudRecord(LPConstants.CloudRecordStatus.Recording);
        view.showPanelButtonPaused();
    }

    @Override
    public CloudRecordStatus getCloudRecordStatus() {
        // Converts the cached record model through CloudRecordStatus.getCloudRecordStatus.
        return CloudRecordStatus.getCloudRecordStatus(cloudRecordStatus);
    }

    //一键禁麦
    @Override
    public void quickMuteAllStudentMic(boolean isMute) {
        // Passes the flag straight to the live room; this presenter keeps no mute state.
        iRouter.getLiveRoom().quickMuteAllStudentMic(isMute);
    }

    // 关闭弹窗
    @Override
    public void exit() {
        // Emits on CloseDialog; whoever observes that subject does the closing.
        iRouter.getSubjectByKey(EventKey.CloseDialog).onNext(true);
    }



    private IRouter iRouter;
    /**
     * Pending hand raises: each apply adds one and each speak response removes one, floored at
     * zero.
     */
    private int hansUpCount;

    @Override
    public void setRouter(IRouter iRouter) {
        // Must be called before subscribe, which uses iRouter right away.
        this.iRouter = iRouter;
    }





    @Override
    public void destroy(){
        // Each stream is disposed on its own, including the one-shot record requests that may
        // still be pending.
        RxUtil.dispose(disposableOfChat);
        RxUtil.dispose(disposableOfUserList);
        RxUtil.dispose(disposableOfCloudRecord);
        RxUtil.dispose(disposableOfForbidHandsUp);
        RxUtil.dispose(disposableOfMsgReceived);
        RxUtil.dispose(disposableOfRoomLayoutSwitch);
        RxUtil.dispose(disposableOfSpeakResponse);
        RxUtil.dispose(disposableOfMicOn);
        RxUtil.dispose(disposableOfCameraOn);
        RxUtil.dispose(disposableOfCloudRecordAllowed);
        RxUtil.dispose(disposableOfSpeakApplyDeny);
        RxUtil.dispose(disposableOfSpeakApply);
        RxUtil.dispose(disposableOfSpeakResponseNoFilter);
        RxUtil.dispose(disposableOfCloudRecordProcess);
        // clear disposes the contained subscription but leaves the composite usable for later
        // adds.
        compositeDisposable.clear();

        // With router and view nulled, any later call to this presenter would fail, so destroy
        // must be the last call.
        this.iRouter = null;
        this.view = null;
    }
}
