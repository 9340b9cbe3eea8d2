/*
 * Declares the contract for managing who speaks in a live room: students apply for or cancel
 * speaking, and teachers invite, agree, refuse or control remote audio and video. Presenter
 * switching, mixed-stream mode, WebRTC mode, the as-camera user and drawing rights are handled
 * alongside. Most requests return void, and their outcomes come back through Observables,
 * Flowables or PublishSubjects, with start and destroy bracketing use.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public interface SpeakQueueVM {

    /**
     * 初始化插件功能
     */
    void start();

    /**
     * 停止插件功能，做销毁处理
     */
    void destroy();

    /**
     * 请求当前发言列表
     */
    void requestActiveUsers();

    /**
     * Overload without the OnSpeakApplyCountDownListener taken by the version below, so the caller
     * gets no countdown callback.
     */
    void requestSpeakApply();

    /**
     * 学生下麦
     */
    void stopPublish();

    /**
     * 申请上麦
     */
    void requestSpeakApply(OnSpeakApplyCountDownListener listener);

    /**
     * 取消上麦
     */
    void cancelSpeakApply();

    /**
     * 老师邀请学生上麦
     */
    void sendSpeakInvite(int position);

    /**
     * 老师邀请学生上麦
     *
     * @return 该student是否受限（false 正常 true 受限）
     */
    boolean sendSpeakInviteReq(String userNumber, boolean isTeacher);

    /**
     * 老师同意学生申请
     */
    void agreeSpeakApply(String userNumber);

    /**
     * 老师不同意学生申请
     */
    void disagreeSpeakApply(String userNumber);

    /**
     * 老师控制学生音视频权限
     */
    void controlRemoteSpeak(String userNumber, boolean isAudioOn, boolean isVideoOn);

    /**
     * Unlike controlRemoteSpeak, which returns nothing, this variant reports a boolean result for
     * the same userNumber and audio and video flags.
     */
    boolean controlRemoteUser(String userNumber, boolean isAudioOn,
                              boolean isVideoOn);

    Observable<Boolean> getPublishSubjectOfDrawingAuth();

    /**
     * 返回流的 media 列表
     */
    @Deprecated
    List<IMediaModel> getActiveUserList();

    /**
     * 混流媒体列表
     */
    List<IMediaModel> getMixActiveUserList();

    /**
     * 获取当前发言列表
     *
     * @return Observable
     */
    Observable<List<IMediaModel>> getObservableOfActiveUsers();

    List<IMediaModel> getSpeakQueueList();

    List<IUserModel> getApplyList();

    IMediaModel getAsCameraModel();

    void requestSwitchPresenter(String presenter);

    Flowable<String> getObservableOfPresenterChange();

    /**
     * Returns a PublishSubject rather than an Observable, so callers can both subscribe and call
     * onNext on it; a subscriber receives only items emitted after it subscribes.
     */
    PublishSubject<IUserModel> getObservableOfMixModePresenterChange();

    Observable<String> getObservableOfPresenterIn();

    Observable<IMediaControlModel> getObservableOfMediaControl();

    Observable<IMediaControlModel> getObservableOfMediaControlDeny();

    IMediaModel getMixedStreamingModel();

    String getPresenter();

    /**
     * Also exposed as PublishSubjects, so the same emit-to-current-subscribers-only behaviour
     * applies to both media publish streams.
     */
    PublishSubject<IMediaModel> getObservableOfMediaPublish();

    PublishSubject<IMediaModel> getObservableOfMixModeMediaPublish();

    Observable<IMediaModel> getObservableOfMediaDeny();

    void closeOtherSpeak(String userid);

    Observable<IMediaControlModel> getObservableOfSpeakResponse();

    Observable<IMediaModel> getObservableOfSpeakApply();

    Observable<IMediaControlModel> getObservableOfSpeakApplyResResult();

    Observable<IMediaModel> getObservableOfSpeakApplyDeny();

    IUserModel getReplacedUser();

    boolean isReplacedUser();

    /**
     * 是否是主讲人
     *
     * @param user
     * @return
     */
    boolean isPresenterUser(IUserModel user);

    /**
     * Takes a position argument, so callers ask for a stream per position instead of subscribing
     * to one shared stream.
     */
    Observable<String> getObservableOfAsCameraUrl(int position);

    Observable<Boolean> getObservableOfStopAsCamera();

    Observable<Boolean> getObservableOfWebrtcMode();

    boolean hasAsCameraUser();

    void stopAsCameraUser();

    void setWebrtcMode(boolean isWebrtcMode);

    void setMixModeOn(boolean isMixModeOn);

    boolean isMixModeOn();

    boolean isSupportMixStreaming();

    boolean isSpeakersFull();

    boolean enableAttachPhoneCamera();

    boolean enableAsCamera();

    Observable<Boolean> getPublishSubjectOfStudentDrawingAuth();

    /**
     * Returns an LPError instead of void, so callers can check the outcome of the request at the
     * call site.
     */
    LPError requestStudentDrawingAuthChange(boolean isHasAuth, String userId);

    boolean getDrawingAuth();

    List<String> getStudentsDrawingAuthList();
}
