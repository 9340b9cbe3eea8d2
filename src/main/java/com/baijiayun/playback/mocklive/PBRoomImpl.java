/*
 * Runs a recorded-class playback room. It loads room data and a signal file, either online (room
 * info and expressions, then a signal download) or from local files, hands the result to the bound
 * player, and drives the signal engine from player events so that replayed content follows the
 * video position. The constructors only build cold Rx chains and subscribe to the media and
 * presenter streams; nothing loads until enterRoom subscribes. bindPlayer must be called before
 * the launch succeeds, because the success handlers set up the player. quitRoom tears everything
 * down and keeps a most-recent-first record of offline rooms in shared preferences.
 */
package com.baijiayun.playback.mocklive;

import sdk.core.room.launch.PlaybackRoomLoader;
import sdk.core.room.launch.SignalDownloader;
import sdk.core.room.launch.UserAgentSession;
import sdk.core.room.context.PlaybackSDKContext;
import sdk.core.room.viewmodel.impl.PlaybackChatVM;
import sdk.core.room.viewmodel.impl.PlaybackDocListVM;
import sdk.core.room.viewmodel.impl.PlaybackOnlineUserVM;
import sdk.core.room.viewmodel.impl.PlaybackPPTVM;
import sdk.core.room.viewmodel.impl.PlaybackShapeVM;
import sdk.core.room.viewmodel.impl.PlaybackToolBoxVM;
import sdk.core.report.log.PlaybackLogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.ExpressionBean;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.bean.models.LPMediaModel;
import com.baijiayun.playback.bean.models.LPPresenterChangeModel;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.util.FileUtils;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.OnlineUserVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.ToolBoxVM;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.bean.PartnerConfig;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.error.PlayerError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * function: 回放房间实现类
 */

public class PBRoomImpl implements PBRoom, OnLiveRoomListener {
    /**
     * Bound from outside through bindPlayer; the launch success handlers call setup on it, and
     * quitRoom releases and clears it.
     */
    public IBJYVideoPlayer player;
    /**
     * Driven by the player callbacks registered in bindPlayer: position updates, start, pause,
     * completion and finished seeks are forwarded to it.
     */
    public SAEngine signalEngine;//信号分析引擎
    public UserAgentSession uaSession;
    public LPSDKContext sdkContext;

    public ChatVM chatVM;
    public DocListVM docListVM;
    public ToolBoxVM toolBoxVM;
    public OnlineUserVM onlineUserVM;
    /**
     * Created lazily by getObservableOfVideoStatus; until then, video status changes from the
     * media and presenter streams are dropped.
     */
    public PublishSubject<Boolean> videoStatusSubject;

    public LPLaunchListener launchListener;

    public long roomId;
    public long sessionId;

    public boolean offlinePlayback;
    /**
     * Guards launch step 1 so it is reported once, by whichever of the room-info and expression
     * requests finishes first.
     */
    public boolean launchStep1Done;

    /**
     * Cold chains built in the constructors; enterRoom subscribes only the one that matches
     * offlinePlayback.
     */
    public Observable<PBRoomData> onlineEnterObservable;
    public Observable<PBRoomData> offlineEnterObservable;
    public Disposable enterRoomDisposable;
    public Disposable offlineEnterDisposable;

    public Disposable mediaDisposable;
    public Disposable presenterDisposable;
    /**
     * Empty until the first presenter change; while it is empty, the teacher's media events are
     * the ones forwarded as video status.
     */
    public String presenterId = "";
    public PPTVM.LPPPTFragmentInterface pptFragmentInterface;

    public List<String> backupPicHosts;
    public String defaultPicHost;

    public String roomToken;

    public PBRoomData roomData;
    /**
     * Maps a user id to the last reported videoOn for every user seen in media events, not only
     * the presenter, so a later presenter change can replay that user's state.
     */
    public Map<String, Boolean> userVideoStates;

    /**
     * Per-instance folder named by the creation time in milliseconds; quitRoom deletes it.
     */
    public File onlineCacheDir;
    /**
     * Shared folder for offline signals, set only by the DownloadModel constructor; when it is
     * set, quitRoom trims and saves the offline record.
     */
    public File offlineDir;

    public SharedPreferences offlinePrefs;
    /**
     * Offline rooms, most recently opened first, persisted as JSON under the key playback_record.
     */
    public LinkedList<OfflineEntry> offlineEntries = new LinkedList<>();

    /**
     * MMKV store with id aliLog that keeps the log settings written by applyPartnerConfig beyond
     * the life of this room.
     */
    public MMKV kvStore = MMKV.mmkvWithID("aliLog");

    @Override
    public OnLiveRoomListener getPBRoomListener() {
        return this;
    }

    /**
     * Record of one offline room, its key and signal size; this is the unit that quitRoom sums and
     * trims.
     */
    public class OfflineEntry {
        public String key;
        public long signalSize;

        public OfflineEntry(String key, long signalSize) {
            this.key = key;
            this.signalSize = signalSize;
        }

        /**
         * Equality is by key only, so indexOf in findOrCreateOfflineEntry finds a room's stored
         * entry whatever size was recorded for it.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof OfflineEntry && ((OfflineEntry) obj).key.equals(key);
        }
    }

    public String getSessionIdString() {
        return String.valueOf(sessionId);
    }

    /**
     * 直播回放
     *
     */
    public PBRoomImpl(Context context, long roomId, String token) {
        this(context, roomId, 0, token);
    }

    /**
     * Online playback: sets up the SDK context, signal engine and logging, then builds the launch
     * chain without running it. Room info and expressions are requested in parallel on io threads
     * and zipped; the signal is then downloaded into onlineCacheDir and the room loader builds the
     * final room data.
     */
    public PBRoomImpl(Context context, long roomId, long sessionId, String token) {
        roomToken = token;
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.offlinePlayback = false;
        signalEngine = new SAEngine();
        sdkContext = new PlaybackSDKContext(context, signalEngine);
        sdkContext.setRoomListener(this);
        uaSession = new UserAgentSession(PBUtils.getUAString(context));
        userVideoStates = new ConcurrentHashMap<>();
        onlineCacheDir = new File(context.getFilesDir() + File.separator + "baijiacloud/" + System.currentTimeMillis());
        onlineCacheDir.mkdirs();
        BJFileLog.start(context);
        BJFileLog.e(PBRoomImpl.class, "-----------------------------------------------enterRoom-----------------------------------------------");
        BJFileLog.d(PBRoomImpl.class, "classId=" + roomId + ", sessionId=" + sessionId);
        PlaybackLogger.getInstance().setRoomInfo(String.valueOf(roomId), roomToken, String.valueOf(sessionId)).setScene("回放");

        PlaybackRoomLoader roomLoader = new PlaybackRoomLoader(signalEngine);
        launchStep1Done = false;

        // Subscribed at construction, so media and presenter events are tracked from the start;
        // quitRoom disposes both subscriptions.
        subscribeMedia();
        subscribePresenterChange();
        // zip waits for both requests. If either one fails, the whole chain errors and enterRoom
        // reports it through onEnterRoomError.
        onlineEnterObservable = Observable.zip(uaSession.requestRoomInfo(String.valueOf(roomId), sessionId, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(this::onRoomInfoLoaded),
                uaSession.requestExpressions(String.valueOf(roomId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(this::onEmojiInfoLoaded),
                this::onRoomAndExpressionLoaded)
                .observeOn(Schedulers.io())
                .flatMap(this::downloadSignal)
                .observeOn(Schedulers.io())
                .flatMap(file -> loadDownloadedRoom(roomLoader, file));
    }

    /**
     * Combiner for the zip: reports step 2 and gives the chat view model the expression list, or
     * an empty list when the room data, the bean or its data is missing, so chat always receives a
     * list.
     */
    private PBRoomData onRoomAndExpressionLoaded(PBRoomData pbRoomData, ExpressionBean expressionBean) throws Exception {
        launchListener.onLaunchSteps(2, 4);

        if (pbRoomData != null && expressionBean != null && expressionBean.data != null) {
            getChatVM().setExpressions(expressionBean.data.expression);
        } else {
            getChatVM().setExpressions(new ArrayList<>());
        }
        PlaybackLogger.getInstance().logInfo("enterRoom 2/4");
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 2/4");
        return pbRoomData;
    }

    /**
     * Forwards the camera state of the tracked user. Media and republish events are recorded per
     * user and filtered to the presenter (or to the teacher while no presenter is known).
     * throttleLast then lets only the latest event in each 200 ms window reach the main thread.
     */
    public final void subscribeMedia() {
        mediaDisposable = sdkContext.getRoomServer().getObservableOfMedia()
                .mergeWith(sdkContext.getRoomServer().getObservableOfMediaRepublish())
                .map(this::recordUserVideo)
                .filter(this::isMediaForCurrentUser)
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoStatusChanged);
    }

    private LPMediaModel recordUserVideo(LPMediaModel lpMediaModel) throws Exception {
        userVideoStates.put(lpMediaModel.getUser().getUserId(), lpMediaModel.videoOn);
        return lpMediaModel;
    }

    private boolean isMediaForCurrentUser(LPMediaModel lpMediaModel) throws Exception {
        // && binds tighter than ||. A teacher's event passes only while presenterId is empty;
        // otherwise only the presenter's own events pass. Example: with presenterId "" a teacher
        // event passes; with presenterId set to another user the same event is dropped.
        return TextUtils.isEmpty(presenterId) && lpMediaModel.getUser().getType() == PBConstants.LPUserType.Teacher
                || presenterId.equals(lpMediaModel.getUser().getUserId());
    }

    private void onVideoStatusChanged(LPMediaModel model) throws Exception {
        if (videoStatusSubject != null) {
            videoStatusSubject.onNext(model.videoOn);
        }
    }

    /**
     * The map updates presenterId for every change that survives the 200 ms throttle, but a status
     * is emitted only when that presenter already has a recorded video state.
     */
    public final void subscribePresenterChange() {
        presenterDisposable = sdkContext.getRoomServer().getObservableOfPresenterChange()
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::updatePresenterId)
                .filter(this::isTrackedPresenter)
                .subscribe(this::onPresenterChanged);
    }

    private LPPresenterChangeModel updatePresenterId(LPPresenterChangeModel changeModel) throws Exception {
        presenterId = changeModel.presenterId;
        return changeModel;
    }

    private boolean isTrackedPresenter(LPPresenterChangeModel changeModel) throws Exception {
        return userVideoStates.containsKey(changeModel.presenterId);
    }

    /**
     * Replays the stored video state of the new presenter, so subscribers learn that user's camera
     * state without waiting for a media event.
     */
    private void onPresenterChanged(LPPresenterChangeModel changeModel) throws Exception {
        if (videoStatusSubject != null) {
            Boolean state = userVideoStates.get(presenterId);
            if (state != null) {
                videoStatusSubject.onNext(state);
            }
        }
    }

    /**
     * Runs on the main thread from the room-info request. It applies the partner log settings,
     * reports step 1 unless the expression request already did, and takes the picture CDN host and
     * fallbacks served by getDefaultPicHost and getBackupPicHosts.
     */
    private void onRoomInfoLoaded(PBRoomData pbRoomData) throws Exception {
        BJFileLog.d(PBRoomImpl.class, "getRoomInfo success");
        applyPartnerConfig(pbRoomData);
        PlaybackLogger.getInstance().logInfo("getRoomInfo success,enterRoom 1/4");
        if (!launchStep1Done) {
            BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 1/4");
            launchListener.onLaunchSteps(1, 4);
            launchStep1Done = true;
        }
        // Without a partner config the two host fields keep their previous values, which are null
        // on a first load.
        if (pbRoomData.partnerConfig != null) {
            backupPicHosts = pbRoomData.partnerConfig.cdnHostFallbacks;
            defaultPicHost = pbRoomData.partnerConfig.cdnHostDefault;
        }
    }

    /**
     * Downloads the signal described by the room data into onlineCacheDir; the emitted file is
     * handled on the main thread before the next flatMap runs.
     */
    private ObservableSource<File> downloadSignal(PBRoomData pbRoomData) throws Exception {
        return uaSession.downloadSignal(pbRoomData.signal, onlineCacheDir)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(file -> onSignalDownloaded(pbRoomData, file));
    }

    private void onSignalDownloaded(PBRoomData pbRoomData, File file) throws Exception {
        PlaybackLogger.getInstance().logInfo("downloadSignal enterRoom 3/4");
        BJFileLog.d(PBRoomImpl.class, "downloadSignal onLaunchSteps 3/4");
        launchListener.onLaunchSteps(3, 4);
        // Must be set here, before loadDownloadedRoom runs, because that method loads this field
        // rather than its parameters.
        roomData = pbRoomData;
    }

    // 信号下载完成后，加载已保存的房间数据
    private ObservableSource<PBRoomData> loadDownloadedRoom(PlaybackRoomLoader roomLoader, File file) throws Exception {
        // The loader works from the roomData field stored by onSignalDownloaded.
        return roomLoader.load(roomData);
    }

    /**
     * Counterpart of onRoomInfoLoaded for the expression request; both run on the main thread and
     * share launchStep1Done, so step 1 is reported once.
     */
    private void onEmojiInfoLoaded(ExpressionBean expressionBean) throws Exception {
        PlaybackLogger.getInstance().logInfo("getEmojiInfo success,enterRoom 1/4");
        BJFileLog.d(PBRoomImpl.class, "getEmojiInfo success");
        if (!launchStep1Done) {
            BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 1/4");
            launchListener.onLaunchSteps(1, 4);
            launchStep1Done = true;
        }
    }

    /**
     * Stores the listener first, because every step callback in both chains calls it, then
     * subscribes the offline or the online chain.
     */
    @Override
    public void enterRoom(LPLaunchListener lpLaunchListener) {
        launchListener = lpLaunchListener;
        if (isPlayBackOffline()) {
            offlineEnterDisposable = offlineEnterObservable.subscribe(this::onOfflineRoomData, this::onOfflineEnterError);
        } else {
            // onTerminateDetach drops the chain's references to upstream and downstream once it
            // terminates or is disposed.
            enterRoomDisposable = onlineEnterObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe(this::onOnlineRoomData, this::onEnterRoomError);
        }
    }

    /**
     * Final online step: hands the room data to the bound player, then reports step 4 and success.
     * The player must already be bound here.
     */
    private void onOnlineRoomData(PBRoomData liveRoomData) throws Exception {
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 4/4");
        player.setupOnlineVideoWithVideoItem(liveRoomData);
        launchListener.onLaunchSteps(4, 4);
        launchListener.onLaunchSuccess(this);
        PlaybackLogger.getInstance().logInfo("enterRoom 4/4,enterRoom success");
    }

    /**
     * Converts the failure to an LPError for the listener and logs both the raw message and the
     * converted code and message.
     */
    private void onEnterRoomError(Throwable throwable) throws Exception {
        LPError lpError = PBUtils.convertException(throwable);
        launchListener.onLaunchError(lpError);
        String status = throwable.getMessage();
        BJFileLog.e(PBRoomImpl.class, "onLaunchError " + status);
        PlaybackLogger.getInstance().logError("enter onlineRoom fail,code:" + lpError.getCode() + " msg:" + lpError.getMessage());
    }

    /**
     * Created lazily and kept; quitRoom destroys it only if it was created.
     */
    @Override
    public ChatVM getChatVM() {
        if (chatVM == null) {
            chatVM = new PlaybackChatVM(sdkContext);
        }
        return chatVM;
    }

    @Override
    public DocListVM getDocListVM() {
        if (docListVM == null) {
            docListVM = new PlaybackDocListVM(sdkContext);
        }
        return docListVM;
    }

    @Override
    public ToolBoxVM getToolBoxVM() {
        if (toolBoxVM == null) {
            toolBoxVM = new PlaybackToolBoxVM(sdkContext);
        }
        return toolBoxVM;
    }

    /**
     * Keeps the fragment interface so that STATE_STARTED can call start on it; each call builds a
     * new PPT view model that shares the document list view model.
     */
    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface lpPPTFragmentInterface) {
        pptFragmentInterface = lpPPTFragmentInterface;
        return new PlaybackPPTVM(lpPPTFragmentInterface, sdkContext, getDocListVM());
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener lpShapeReceiverListener) {
        return new PlaybackShapeVM(sdkContext, lpShapeReceiverListener);
    }

    @Override
    public boolean isPlayBackOffline() {
        return offlinePlayback;
    }

    /**
     * Reads roomData, which is set only after the online signal download or in onOfflineRoomData;
     * the flag must equal 1.
     */
    @Override
    public boolean enablePlaybackQuestionAnswer() {
        return roomData.partnerConfig != null && roomData.partnerConfig.enablePlaybackQuestionAnswer == 1;
    }

    @Override
    public boolean enablePlaybackQuizAndAnswer() {
        return roomData.partnerConfig != null && roomData.partnerConfig.isEnablePlaybackQuizAndAnswer();
    }

    @Override
    public Map<String, PBRoomData.UserVideo> getUserVideoInfo() {
        return roomData.userVideoMap;
    }

    @Override
    public String getRoomToken() {
        return roomToken;
    }

    @Override
    public int getRecordType() {
        return roomData.recordType;
    }

    /**
     * Unlike the getters around it, this one allows a missing roomData or package signal and
     * returns null in that case.
     */
    @Override
    public String getPackageSignalFile() {
        return roomData != null && roomData.packageSignal != null ? roomData.packageSignal.packageUrl : null;
    }

    @Override
    public void setMessageModeTAOnly(boolean isTAOnly) {
        if (signalEngine != null) {
            signalEngine.setMessageModeTAOnly(isTAOnly);
        }
    }

    /**
     * Releases in order: view models, SDK context, signal engine, player, listener, UA session,
     * then the four subscriptions, then the files.
     */
    @Override
    public void quitRoom() {
        if (chatVM != null) {
            chatVM.destroy();
        }
        if (docListVM != null) {
            docListVM.destroy();
        }
        if (toolBoxVM != null) {
            toolBoxVM.destroy();
        }
        if (onlineUserVM != null) {
            onlineUserVM.destroy();
        }
        if (sdkContext != null) {
            sdkContext.onDestroy();
        }
        if (signalEngine != null) {
            signalEngine.release();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (launchListener != null) {
            launchListener = null;
        }
        if (uaSession != null) {
            uaSession.release();
            uaSession = null;
        }
        LPRxUtils.dispose(enterRoomDisposable);
        LPRxUtils.dispose(offlineEnterDisposable);
        LPRxUtils.dispose(mediaDisposable);
        LPRxUtils.dispose(presenterDisposable);
        // Any failure in the file work is printed and otherwise ignored, so quitRoom still logs
        // that it finished.
        try {
            FileUtils.safeDeleteFile(onlineCacheDir);
            if (offlineDir != null) {
                long totalSize = 0;
                for (OfflineEntry entry : offlineEntries) {
                    totalSize += entry.signalSize;
                }
                // The limit is 500 * 1024 * 1024 = 524,288,000 bytes. Example: entries of 300 MB
                // and 250 MB sum to 550 MB, so the last entry, the least recently opened, is
                // removed and its folder under offlineDir is deleted. At most one entry goes per
                // call.
                if (totalSize > 500 * 1024 * 1024) {
                    OfflineEntry entry = offlineEntries.removeLast();
                    File waste = new File(offlineDir, entry.key);
                    FileUtils.safeDeleteFile(waste);
                }
                // Saves the list, with the current room at the front, for the next
                // findOrCreateOfflineEntry.
                offlinePrefs.edit().putString("playback_record", new Gson().toJson(offlineEntries)).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlaybackLogger.getInstance().logInfo("quitRoom");
    }

    @Override
    public IUserModel getCurrentUser() {
        return sdkContext.getCurrentUser();
    }

    @Override
    public IUserModel getTeacherUser() {
        return sdkContext.getTeacherUser();
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    @Override
    public IBJYVideoPlayer getPlayer() {
        return player;
    }

    @Override
    public String getAudioUrl() {
        return roomData == null ? null : roomData.audioUrl;
    }

    /**
     * Wires the player's time updates, status changes, errors and finished seeks to the signal
     * engine so the replayed signal follows the video.
     */
    @Override
    public void bindPlayer(IBJYVideoPlayer player) {
        this.player = player;
        player.addOnPlayingTimeChangeListener((position, duration) -> onPlaybackProgress(position, duration));
        player.addOnPlayerStatusChangeListener(this::onPlayerStatusChanged);
        player.addOnPlayerErrorListener(this::onPlayerError);
        player.addOnSeekCompleteListener(() -> onSeekComplete(player));
    }

    private void onPlaybackProgress(int currentPosition, int duration) {
        signalEngine.updatePosition(currentPosition);
    }

    /**
     * Completion pauses the engine and seeks it to -1. Errors and pauses only pause it. Start
     * restarts the PPT fragment, then the engine. Other statuses are ignored.
     */
    private void onPlayerStatusChanged(PlayerStatus playerStatus) {
        switch (playerStatus) {
            case STATE_PLAYBACK_COMPLETED:
                signalEngine.pause();
                signalEngine.seekTo(-1);
                break;
            case STATE_ERROR:
            case STATE_PAUSED:
                signalEngine.pause();
                break;
            case STATE_STARTED:
                if (pptFragmentInterface != null) {
                    pptFragmentInterface.start();
                }
                signalEngine.start();
                break;
        }
    }

    private void onPlayerError(PlayerError playerError) {
        signalEngine.pause();
    }

    private void onSeekComplete(IBJYVideoPlayer player) {
        // Moves the engine to the player's position once a seek completes.
        signalEngine.seekTo(player.getCurrentPosition());
    }

    @Override
    public void requestAnnouncement() {
        sdkContext.getRoomServer().requestNotice();
    }

    @Override
    public HashMap<String, String> tryLocalPPTFile() {
        return roomData.pptFiles;
    }

    @Override
    public Observable<Integer> getObservableOfUserNumberChange() {
        return getOnlineUserVM().getPublishSubjectUserCount();
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserVM == null) {
            onlineUserVM = new PlaybackOnlineUserVM(sdkContext, sdkContext.getGlobalVM());
        }
        return onlineUserVM;
    }

    @Override
    public Observable<Boolean> getObservableOfPlayMedia() {
        return sdkContext.getGlobalVM().getObservableOfPlayMedia();
    }

    @Override
    public Observable<LPKVModel> getObservableOfBroadcast() {
        return sdkContext.getGlobalVM().getObservableOfBroadcast();
    }

    @Override
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        // Passes a notice on only when its content or its link differs from the previous notice.
        return sdkContext.getRoomServer().getObservableOfNoticeChange()
                .distinctUntilChanged((left, right) -> {
                    return left.getContent().equals(right.getContent())
                            && left.getLink().equals(right.getLink());
                }).map(noticeChangedModel -> noticeChangedModel);
    }

    @Override
    public Observable<Boolean> getObservableOfVideoStatus() {
        // The subject is created on the first call and shared by later callers; each returned
        // stream is thinned to the latest value per 500 ms.
        if (videoStatusSubject == null) {
            videoStatusSubject = PublishSubject.create();
        }
        return videoStatusSubject.throttleLast(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Merges the partner config, then applies ali_log_url and ali_log_level to the logger and
     * saves the same values in kvStore. Does nothing when the room has no partner config.
     */
    public final void applyPartnerConfig(PBRoomData roomInfoBean) {
        PartnerConfig partnerConfig = roomInfoBean.partnerConfig;
        if (partnerConfig == null) {
            return;
        }
        partnerConfig.mergeConfig();
        PlaybackLogger.getInstance().setLogConfig(
                partnerConfig.getStringConfig("ali_log_url"),
                partnerConfig.getIntConfig("ali_log_level")
        );
        kvStore.encode("ali_log_url", partnerConfig.getStringConfig("ali_log_url"));
        kvStore.encode("ali_log_level", partnerConfig.getIntConfig("ali_log_level"));
    }

    @Override
    public List<String> getBackupPicHosts() {
        return backupPicHosts;
    }

    @Override
    public String getDefaultPicHost() {
        return defaultPicHost;
    }

    /**
     * 离线回放
     *
     * @param videoPath  视频路径
     * @param signalPath 信号路径
     */
    @Deprecated
    public PBRoomImpl(Context context, String videoPath, String signalPath) {
        // Offline playback from raw file paths. roomId stays 0, and neither offlineDir nor an
        // offline record is set up, so quitRoom skips the size trimming.
        offlinePlayback = true;
        signalEngine = new SAEngine();
        sdkContext = new PlaybackSDKContext(context, signalEngine);
        sdkContext.setRoomListener(this);
        userVideoStates = new ConcurrentHashMap<>();
        onlineCacheDir = new File(context.getFilesDir() + File.separator + "baijiacloud/" + System.currentTimeMillis());
        onlineCacheDir.mkdirs();
        subscribeMedia();
        subscribePresenterChange();
        BJFileLog.start(context);
        BJFileLog.e(PBRoomImpl.class, "-----------------------------------------------enterRoom-----------------------------------------------");
        BJFileLog.d(PBRoomImpl.class, "classId=" + roomId + ", videoFilePath=" + videoPath + ", signalFilePath=" + signalPath);
        PlaybackLogger.getInstance().setScene("回放");
        // SignalDownloader emits the room data on an io thread. Step 1 is reported on the main
        // thread, the room is loaded with the video path attached on io, and step 2 is reported;
        // enterRoom's subscriber reports step 3.
        offlineEnterObservable = Observable.<PBRoomData>create(emitter -> startSignalDownload(signalPath, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onOfflineUnzipStep)
                .observeOn(Schedulers.io())
                .flatMap(data -> loadOnlineVideo(videoPath, data))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onOfflineSignalPrepareStep);
    }

    private ObservableSource<PBRoomData> loadOnlineVideo(String videoPath, PBRoomData data) throws Exception {
        // onOfflineRoomData hands this path to the player when no download model is attached.
        data.offlineVideoPath = videoPath;
        return new PlaybackRoomLoader(signalEngine).load(data);
    }

    private void startSignalDownload(String signalPath, ObservableEmitter<PBRoomData> emitter) throws Exception {
        // Hands the emitter to SignalDownloader, which supplies the chain's room data from the
        // signal at signalPath using onlineCacheDir.
        SignalDownloader downloader = new SignalDownloader(signalPath, onlineCacheDir, roomId);
        downloader.start(emitter);
    }

    private void onOfflineUnzipStep(PBRoomData pbRoomData) throws Exception {
        launchListener.onLaunchSteps(1, 3);
        PlaybackLogger.getInstance().logInfo("enter offlineRoom unzip 1/3");
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 1/3");
    }

    private void onOfflineSignalPrepareStep(PBRoomData pbRoomData) throws Exception {
        launchListener.onLaunchSteps(2, 3);
        PlaybackLogger.getInstance().logInfo("enter offlineRoom prepare signal 2/3");
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 2/3");
    }

    /**
     * 离线回放，直接传入下载完成的 DownloadModel
     *
     * @param videoDownloadModel 下载的视频基本信息
     * @param signalDownloadModel 下载的信号文件基本信息
     */
    public PBRoomImpl(Context context, DownloadModel videoDownloadModel, DownloadModel signalDownloadModel) {
        // Offline playback from finished downloads. Room and session ids come from the video
        // model, and file paths are built from each model's folder and name. The room is put at
        // the front of the offline record before the chain is built.
        offlinePlayback = true;
        signalEngine = new SAEngine();
        sdkContext = new PlaybackSDKContext(context, signalEngine);
        sdkContext.setRoomListener(this);
        userVideoStates = new ConcurrentHashMap<>();

        subscribeMedia();
        subscribePresenterChange();

        offlineDir = new File(context.getFilesDir() + File.separator + "baijiayun/playback/offline");
        offlineDir.mkdirs();

        /* 回放视频相关参数设置 */
        roomId = videoDownloadModel.roomId;
        sessionId = videoDownloadModel.sessionId;
        // Adds a trailing separator only when one is missing. Example: folder a/b and name v.mp4
        // give a/b/v.mp4, and folder a/b/ gives the same path.
        String videoDir = videoDownloadModel.targetFolder.endsWith(File.separator) ? videoDownloadModel.targetFolder : videoDownloadModel.targetFolder + File.separator;
        String signalDir = signalDownloadModel.targetFolder.endsWith(File.separator) ? signalDownloadModel.targetFolder : signalDownloadModel.targetFolder + File.separator;
        String videoFilePath = videoDir + videoDownloadModel.targetName;
        String signalFilePath = signalDir + signalDownloadModel.targetName;

        BJFileLog.start(context);
        BJFileLog.e(PBRoomImpl.class, "-----------------------------------------------enterRoom-----------------------------------------------");
        BJFileLog.d(PBRoomImpl.class, "classId=" + roomId + ", sessionId=" + sessionId + ", videoFilePath=" + videoFilePath + ", signalFilePath=" + signalFilePath);
        PlaybackLogger.getInstance().setRoomInfo(String.valueOf(roomId), "", String.valueOf(sessionId)).setScene("回放");

        offlinePrefs = context.getSharedPreferences("playback_offline_record", Context.MODE_PRIVATE);
        // Must run after offlinePrefs is set, because it reads the stored list.
        OfflineEntry offlineEntry = findOrCreateOfflineEntry(roomId, sessionId);
        offlineEnterObservable = Observable.<PBRoomData>create(emitter -> startOfflineSignalDownload(signalFilePath, offlineEntry, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onOfflineUnzipStart)
                .observeOn(Schedulers.io())
                // 在子线程设置本地视频信息并加载房间数据
                .flatMap(roomData -> loadOfflineVideo(videoFilePath, videoDownloadModel, roomData))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onOfflineSignalPrepareStart);
    }

    /**
     * Reloads the stored list in place of the in-memory one, builds the key, and puts a fresh
     * entry at the front. Example: room 123 with session 4 gives key 123_4; session 0 gives 123.
     * An existing entry with that key is removed, so its stored size gives way to the new entry's
     * 0.
     */
    public final OfflineEntry findOrCreateOfflineEntry(long roomId, long sessionId) {
        offlineEntries.clear();
        String jsonStr = offlinePrefs.getString("playback_record", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            // Gson builds a new list here; a blank preference leaves the cleared list in place.
            offlineEntries = new Gson().fromJson(jsonStr, new TypeToken<LinkedList<OfflineEntry>>() {
            }.getType());
        }
        String key = String.valueOf(roomId);
        if (sessionId > 0) {
            key = key + "_" + sessionId;
        }
        OfflineEntry entry = new OfflineEntry(key, 0);
        int index = offlineEntries.indexOf(entry);
        if (index != -1) {
            offlineEntries.remove(index);
            offlineEntries.addFirst(entry);
        } else {
            offlineEntries.addFirst(entry);
        }
        return entry;
    }

    /**
     * 读取信号文件并发射房间数据
     * @param signalPath 信号文件路径
     */
    private void startOfflineSignalDownload(String signalPath, OfflineEntry offlineEntry, ObservableEmitter<PBRoomData> emitter) throws Exception {
        // Gives the downloader the shared offlineDir, both ids and this room's record entry.
        SignalDownloader downloader = new SignalDownloader(signalPath, offlineDir, roomId, sessionId, offlineEntry);
        downloader.start(emitter);
    }

    private void onOfflineUnzipStart(PBRoomData pbRoomData) throws Exception {
        launchListener.onLaunchSteps(1, 3);
        PlaybackLogger.getInstance().logInfo("enter offlineRoom unzip 1/3");
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 1/3");
    }

    private void onOfflineSignalPrepareStart(PBRoomData pbRoomData) throws Exception {
        launchListener.onLaunchSteps(2, 3);
        PlaybackLogger.getInstance().logInfo("enter offlineRoom prepare signal 2/3");
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 2/3");
    }

    /**
     * 设置视频的本地播放路径，再加载房间数据
     *
     * @param videoDownloadModel 下载的视频基本信息
     */
    private ObservableSource<PBRoomData> loadOfflineVideo(String videoPath, DownloadModel videoDownloadModel, PBRoomData roomData) throws Exception {
        // Both the path and the model are attached; onOfflineRoomData prefers the model when
        // setting up the player.
        roomData.offlineVideoPath = videoPath;
        roomData.videoDownloadModel = videoDownloadModel;
        return new PlaybackRoomLoader(signalEngine).load(roomData);
    }

    /**
     * Final offline step on the main thread: stores roomData and sets up local playback from the
     * download model, or else from the file path. It then loads expressions from the local signal
     * files and reports step 3 and success.
     */
    private void onOfflineRoomData(PBRoomData liveRoomData) throws Exception {
        roomData = liveRoomData;
        if (liveRoomData.videoDownloadModel != null) {
            player.setupLocalVideoWithDownloadModel(liveRoomData.videoDownloadModel);
        } else {
            player.setupLocalVideoWithFilePath(liveRoomData.offlineVideoPath);
        }
        getChatVM().setExpressions(buildExpressionList(liveRoomData));
        launchListener.onLaunchSteps(3, 3);
        launchListener.onLaunchSuccess(this);
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 3/3");
        PlaybackLogger.getInstance().logInfo("enter offlineRoom 3/3,enterRoom success");
    }

    /**
     * Reads the expression JSON from the signal's local file. Returns an empty list when there is
     * no expression file or the file reads as empty.
     */
    public final List<LPExpressionModel> buildExpressionList(PBRoomData roomData) {
        List<LPExpressionModel> expressions = new ArrayList<>();
        PBRoomData.FileUrl originFile = roomData.signal.expression;
        if (originFile == null) {
            return expressions;
        }
        File expressionFile = originFile.localFile;
        String jsonStr = readFileText(expressionFile);
        if (!TextUtils.isEmpty(jsonStr)) {
            expressions = new Gson().fromJson(jsonStr, ExpressionBean.class).data.expression;
            if (!isPlayBackOffline()) {
                return expressions;
            }
            String offlineExpressionDir = roomData.signal.expressionDir.localFile + File.separator;
            for (LPExpressionModel model : expressions) {
                String url = model.url;
                if (url.length() > 3) {
                    url = url.substring(url.length() - 4);
                    model.url = "file:" + File.separator + File.separator + offlineExpressionDir + model.key + url;
                }
            }
        }
        return expressions;
    }

    /**
     * Joins lines with no separators, which is enough for JSON. A missing file gives an empty
     * string after its stack trace is printed.
     */
    public final String readFileText(File file) {
        if (file == null) {
            return "";
        }
        Scanner scanner = null;
        StringBuilder buffer = new StringBuilder();
        try {
            scanner = new Scanner(file, "utf-8");
            while (scanner.hasNextLine()) {
                buffer.append(scanner.nextLine());
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return buffer.toString();
    }

    /**
     * Same reporting as onEnterRoomError, with an offline-room message in the log.
     */
    private void onOfflineEnterError(Throwable throwable) throws Exception {
        LPError lpError = PBUtils.convertException(throwable);
        launchListener.onLaunchError(lpError);
        String status = throwable.getMessage();
        BJFileLog.e(PBRoomImpl.class, "onLaunchError " + status);
        PlaybackLogger.getInstance().logError("enter offlineRoom fail,code:" + lpError.getCode() + " msg:" + lpError.getMessage());
    }
}
