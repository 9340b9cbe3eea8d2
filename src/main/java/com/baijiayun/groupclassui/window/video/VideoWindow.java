/*
 * Drives a single tile in the class video grid for one user's main camera, screen share or other
 * media source. For the signed-in user it publishes the local camera and microphone through the
 * room recorder. For anyone else it plays the remote stream through the room player. setMediaModel
 * must run after construction: it decides local versus remote and wires the per-user volume,
 * loss-rate and cover-image streams, while the constructor wires room-wide events into the shared
 * disposables. A process lifecycle observer detaches local media on pause and restores it on
 * resume. onDestroy disposes every subscription and stops local publishing.
 */
package com.baijiayun.groupclassui.window.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.model.LastLocalAVStateModel;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.utils.CommonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.utils.LimitedQueue;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 有视频的用户在界面上对应的窗口类
 */
public class VideoWindow extends BaseWindow implements Cloneable {

    private final String TAG = VideoWindow.class.getCanonicalName();

    /**
     * Shared room player and recorder, fetched once in the constructor; both are set to null in
     * onDestroy, which is why several callbacks check mRecorder before touching the UI.
     */
    private LPPlayer mPlayer;
    private LPRecorder mRecorder;
    /**
     * Local preview surface (cameraView) and remote playback surface (videoView); only one of them
     * is meant to be visible, depending on isLocalVideo.
     */
    private LPCameraView cameraView;
    private LPVideoView videoView;
    private ViewGroup placeHolderContainer;
    private AppCompatImageView ivPlaceholder;
    private AppCompatImageView ivPlaceholderOnlyAudio;
    private AppCompatImageView ivMenu, ivSpeak, ivSignal, ivHandsUp;
    private AppCompatImageView ivDrawAuth,ivPPTAuth;
    private AppCompatTextView awardTv;
    private LinearLayout llHandsUpControl;
    /**
     * Tap point stored relative to the window's top-left corner, so getMenuPosition can turn it
     * back into screen coordinates after the window moves.
     */
    public int currentX, currentY;

    private boolean isOverlay = false;
    /**
     * Cleared when the app receives ON_STOP and set again on ON_RESUME; while false, media-control
     * commands for the local user are ignored.
     */
    private boolean isActive;
    private boolean isPlaying;//用于判断，视频有没有获取到过
    /**
     * For a remote user, isAudioOn and isVideoOn hold the last reported state; for the local user,
     * the getters read the recorder instead. isVideoRemoteClose marks a remote tile that was
     * switched to audio-only playback.
     */
    private boolean isAudioOn = false, isVideoOn = false, isVideoRemoteClose = false;//视频是否打开
    private boolean isDrawAuthOn = false, isPPTAuthOn = false,  isAssistCameraOn = false, isScreenShareOn = false;//是否该用户拥有某种管理权限
    private boolean isLocalVideo;//是否是本地视频
    private boolean isShowMenu;
    private boolean isJoinBlackboard;
    private Disposable timer;
    private ViewGroup clBottom;
    private ApplicationObserver applicationObserver;
    private CompositeDisposable disposables;
    /**
     * Loss-rate history for this window's uplink, downlink and presenter uplink; each queue's
     * limit is the partner config's packetLossDuration.
     */
    private LimitedQueue<Double> upLossRateQueue;
    private LimitedQueue<Double> downLinkLossRateQueue;
    private LimitedQueue<Double> presenterUpLinkLossRateQueue;
    /**
     * Latest averaged uplink loss of the local recorder, written by every window's uplink
     * subscription and used as the yardstick for downlink loss.
     */
    private double recorderAverageUpLinkLossRate;
    /**
     * Slot index used by the surrounding layout, starting at 15 until setGroupPosition is called.
     */
    private int groupPosition = 15;
    /**
     * Ascending loss thresholds from the partner config; handlerNetworkUI reads indexes 0 to 4, so
     * the list needs at least five entries.
     */
    private List<Integer> packetLossRateLevel;

    private Animation loadingViewAnimation;

    /**
     * Set only by setMediaModel; getUserId and getMediaId fall back to an empty string while it is
     * null, but most other members dereference it directly.
     */
    private IMediaModel iMediaModel;
    private LoadingListener loadingListener;

    /**
     * Cover image URL shown when the camera is off. When it is empty, the bundled placeholder
     * drawable is used instead.
     */
    private String videoCloseBackGroundUrl;
    /**
     * Non-null only while the placeholder is stretched to full size for a network cover; it keeps
     * the original params so they can be restored, and it also marks that the stretched mode is
     * active.
     */
    private ConstraintLayout.LayoutParams videoCloseImageOriginParams;

    /**
     * Binds the child views, resets the placeholder and indicator levels, then registers touch
     * handling, room subscriptions and the process lifecycle observer, in that order.
     */
    public VideoWindow(Context context) {
        super(context);
        // Drops any touch listener installed by the base window before initListener installs this
        // class's own gesture handling.
        getView().setOnTouchListener(null);
        ivMenu = $.id(R.id.window_video_menu).view();
        ivPlaceholder = $.id(R.id.iv_video_placeholder).view();
        ivPlaceholderOnlyAudio = $.id(R.id.iv_video_placeholder_only_audio).view();
        ivSpeak = $.id(R.id.window_video_mic).view();
        ivSignal = $.id(R.id.window_video_signal).view();
        ivHandsUp = $.id(R.id.window_video_hands_up).view();
        llHandsUpControl = $.id(R.id.window_video_hands_up_control).view();
        ivDrawAuth = $.id(R.id.window_video_draw_auth).view();
        ivPPTAuth = $.id(R.id.window_video_ppt_auth).view();
        cameraView = $.id(R.id.window_video_camera_view).view();
        videoView = $.id(R.id.window_video_video_view).view();
        placeHolderContainer = $.id(R.id.window_video_placerHolder_container).view();
        awardTv = $.id(R.id.window_video_awards).view();
        clBottom = $.id(R.id.cl_bottom).view();

        // Starts in the camera-off placeholder state with both icon levels at zero, so nothing
        // reads as live until media state arrives.
        changePlaceholderState(false);
        ivSpeak.setImageLevel(0);
        ivSignal.setImageLevel(0);
        isActive = true;

        // The recorder and player must be fetched before subscribe runs, because subscribe casts
        // mRecorder and subscribes to it.
        mPlayer = iRouter.getLiveRoom().getPlayer();
        mRecorder = iRouter.getLiveRoom().getRecorder();
        initListener();
        subscribe();
        // Observes the whole application process, not one activity, so backgrounding the app
        // detaches local media; it is removed on kick-out or in onDestroy.
        applicationObserver = new ApplicationObserver();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(applicationObserver);
    }

    /**
     * Makes the agree and disagree buttons equal width, and shrinks both the buttons and their
     * text when the pair no longer fits in the hands-up bar.
     */
    private void resizeText() {
        if ($ == null) {
            return;
        }
        LinearLayout llHandsUpControl = $.id(R.id.window_video_hands_up_control).view();
        TextView textAgree = $.id(R.id.window_video_agree).view();
        TextView textDisagree = $.id(R.id.window_video_disagree).view();
        // Deferred with post so the buttons have been measured; the second null check covers the
        // window being destroyed before the runnable runs.
        textAgree.post(() -> {
            if ($ == null) {
                return;
            }
            int agreeWidth = textAgree.getMeasuredWidth();
            int padding = llHandsUpControl.getContext().getResources().getDimensionPixelSize(R.dimen.video_window_hand_agree_left_padding);
            int magin = llHandsUpControl.getContext().getResources().getDimensionPixelSize(R.dimen.video_window_hand_agree_margin);
            textDisagree.setWidth(agreeWidth);
            // For example, with agree width 120, margin 10 and a bar 250 wide, 250 ≤ 270, so each
            // button becomes (250 − 30) / 2 = 110 wide.
            if (llHandsUpControl.getMeasuredWidth() <= (agreeWidth * 2 + magin * 3)) {
                int buttonWidth = (llHandsUpControl.getMeasuredWidth() - magin * 3) / 2;
                textDisagree.setWidth(buttonWidth);
                textAgree.setWidth(buttonWidth);
                // Continuing the example with padding 20, the text size becomes (110 − 40) / 2 =
                // 35 px.
                float textSize = (buttonWidth - padding * 2) / 2f;
                textAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textDisagree.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        });
    }

    /**
     * The one-on-one template uses a separate layout; all other templates share the default one,
     * and both must contain the same view ids.
     */
    @Override
    protected View onCreateView(Context context) {
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_video_one, null);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_video, null);
        }
    }

    /**
     * Returns the window's on-screen top-left corner, or {0, 0} when there is no view.
     */
    public int[] getWindowPosition() {
        int[] position = new int[2];
        if (getView() != null) {
            getView().getLocationOnScreen(position);
        }
        return position;
    }

    /**
     * Toggles the video menu for the main camera only; other media sources ignore taps. When the
     * menu is already open, an empty model is sent to close it.
     */
    void showMenu(int x, int y) {
        if (iMediaModel.getMediaSourceType() != LPConstants.MediaSourceType.MainCamera) {
            return;
        }
        if (ivMenu.isSelected()) {
            VideoMenuControlModel model = new VideoMenuControlModel();
            iRouter.getSubjectByKey(EventKey.ShowVideoMenu).onNext(model);
            setMenuState(false);
        } else {
            // For example, x = 540 with the window left edge at 400 stores 140; if the window
            // later moves to 100, getMenuPosition returns 240.
            currentX = x - getWindowPosition()[0];
            currentY = y - getWindowPosition()[1];
            VideoMenuControlModel model = new VideoMenuControlModel(this, x, y, true);
            iRouter.getSubjectByKey(EventKey.ShowVideoMenu).onNext(model);
            setMenuState(true);
        }
    }

    /**
     * Installs the tap-to-menu gesture on the whole window and the click handlers for hands-up,
     * agree/disagree and the mic icon.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getView().getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShowMenu()) {
                    // The menu is anchored 40 dp right of and 2 dp below the tap, in raw screen
                    // coordinates.
                    showMenu((int) e.getRawX() + DisplayUtils.dip2px(getView().getContext(), 40), (int) e.getRawY() + DisplayUtils.dip2px(getView().getContext(), 2));
                }
                return super.onSingleTapConfirmed(e);
            }
        });
        // Every touch goes to the gesture detector first, so single taps are seen whatever the
        // return value.
        getView().setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            // Touches are consumed only in gallery layout; in other layouts the listener returns
            // false and the event continues to other handlers.
            return iRouter.getLiveRoom().getRoomLayoutSwitchSubscribe() == LPConstants.RoomLayoutMode.GALLERY;
        });

        // Tapping the raised hand swaps it for the agree/disagree bar, which only gets its text
        // resized outside the one-on-one template.
        $.id(R.id.window_video_hands_up).clicked(view -> {
            llHandsUpControl.setVisibility(View.VISIBLE);
            if (iRouter.getLiveRoom().getSmallClassTemplateType() != LPConstants.SmallClassTemplateType.ONEONONE) {
                resizeText();
            }
            ivHandsUp.setVisibility(View.GONE);
        }).id(R.id.window_video_agree).clicked(view -> controlHansUp(getUserId(), true)
        ).id(R.id.window_video_disagree).clicked(view -> controlHansUp(getUserId(), false)
        ).id(R.id.window_video_mic).clicked(view -> {
            //学生无法控制其他人的音视频播放状态
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                return;
            } else if (isLocalVideo) {
                // For the local tile, the mic icon toggles the recorder's audio; if either the
                // getter or the recorder reports audio off, it attaches.
                if (isAudioOn() && mRecorder.isAudioAttached()) {
                    iRouter.getLiveRoom().getRecorder().detachAudio();
                } else {
                    iRouter.getLiveRoom().getRecorder().attachAudio();
                }
            } else {
                //助教不能控制老师的音视频播放情况
                if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant
                        && getUserModel().getType() == LPConstants.LPUserType.Teacher) {
                    return;
                }
                // For a remote user, a teacher or assistant sends a remote speak control that
                // flips audio and keeps the current video state.
                iRouter.getLiveRoom().getSpeakQueueVM().controlRemoteSpeak(getUserId(), !isAudioOn(), isVideoOn());
            }
        });
    }

    /**
     * Registers room-wide subscriptions, all on the main thread and collected in disposables;
     * several of them do something only once setMediaModel has marked the window local.
     */
    private void subscribe() {
        // Both config values are read once here; later config changes do not resize the queues.
        packetLossRateLevel = iRouter.getLiveRoom().getPartnerConfig().packetLossRate.packetLossRateLevel;
        int duration = iRouter.getLiveRoom().getPartnerConfig().packetLossDuration;
        //计算丢包率平均值
        upLossRateQueue = new LimitedQueue<>(duration);
        // All three queues share the same limit, so uplink, downlink and presenter averages cover
        // the same number of samples.
        downLinkLossRateQueue = new LimitedQueue<>(duration);
        presenterUpLinkLossRateQueue = new LimitedQueue<>(duration);

        disposables = new CompositeDisposable();
        // Speak responses arrive for every user; each window handles only those for its own user,
        // using iMediaModel, which setMediaModel must already have set.
        disposables.add(iRouter.getLiveRoom().getSpeakQueueVM()
                .getObservableOfSpeakResponse()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpSpeakResponseModel -> {
                    if (!iMediaModel.getUser().getUserId().equals(lpSpeakResponseModel.getUser().getUserId())) {//更新对应item
                        return;
                    }

                    // A rejected or revoked application hides the raised hand and any open
                    // agree/disagree bar; an agreed one resets the mic icon to its lowest active
                    // level.
                    if (!lpSpeakResponseModel.isApplyAgreed()) {
                        showHandsUpIcon(false);
                        if (llHandsUpControl.getVisibility() == View.VISIBLE) {
                            llHandsUpControl.setVisibility(View.GONE);
                        }
                    } else {
                        changeMicLevel(LPConstants.VolumeLevel.NONE);
                    }
                }));
        // A debug UI switch turns the local camera feed on or off directly, without the permission
        // check used by AttachVideo.
        disposables.add(((IDebugLink) mRecorder).getObservableDebugStateUI()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOpen -> {
                    if (isOpen) {
                        mRecorder.attachVideo();
                    } else {
                        mRecorder.detachVideo();
                    }
                }));

        //此处订阅由于开启和关闭音视频
        disposables.add(iRouter.getPublishSubjectByKey(EventCode.AttachVideo)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(o -> isLocalVideo)
                .subscribe(o -> {
                    // Turning video on needs camera permission: the preview is attached,
                    // publishing starts if needed, then video is attached. Without permission,
                    // request code 1 is raised and nothing is published.
                    boolean isStart = (boolean) o;
                    if (isStart) {
                        if (hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                            //权限通过
                            if (cameraView != null) {
                                cameraView.setVisibility(View.VISIBLE);
                                mRecorder.setPreview(cameraView);
                            }
                            if (!mRecorder.isPublishing()) {
                                mRecorder.publish();
                            }
                            mRecorder.attachVideo();
                        } else {
                            // 申请权限
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        }

                    } else {
                        // Publishing stops only once both tracks are detached, so turning the
                        // camera off leaves the microphone streaming.
                        mRecorder.detachVideo();
                        if (!mRecorder.isAudioAttached()) {
                            mRecorder.stopPublishing();
                        }
                    }

                }));


        //此处订阅由于开启和关闭音视频


        disposables.add(iRouter.getPublishSubjectByKey(EventCode.AttachAudio)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(o -> isLocalVideo)
                .subscribe(o -> {
                    // Same pattern as video, using the base window's push-stream permission set
                    // and request code 2; no preview surface is needed for audio.
                    boolean attachAudio = (boolean) o;
                    if (attachAudio) {
                        if (hasPermissions(pushStreamPermissions)) {
                            //权限通过
                            if (!mRecorder.isPublishing()) {
                                mRecorder.publish();
                            }
                            mRecorder.attachAudio();
                        } else {
                            // 申请权限
                            requestPermissions(pushStreamPermissions, 2);
                        }

                    } else {
                        mRecorder.detachAudio();
                        // Publishing stops only when video is also detached, which mirrors the
                        // video branch.
                        if (!mRecorder.isVideoAttached()) {
                            mRecorder.stopPublishing();
                        }
                    }
                }));


        // Turns server media-control commands for the local user into AttachVideo and AttachAudio
        // events, which the two subscriptions above carry out.
        disposables.add(iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfMediaControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpMediaControlModel -> {
                    // Only the local tile acts on these commands; remote tiles get their state
                    // through setAudioOn and setVideoOn instead.
                    if (!isLocalVideo) {
                        return;
                    }
                    // 在切换至后台时，不触发开关摄像头操作
                    if (!isActive) {
                        return;
                    }
                    // An event is emitted only when the command differs from the recorder's
                    // current state, so a repeated command does nothing.
                    if (lpMediaControlModel.isVideoOn() && !mRecorder.isVideoAttached()) {
                        iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(true);
                    } else if (!lpMediaControlModel.isVideoOn() && mRecorder.isVideoAttached()) {
                        iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(false);
                    }
                    if (lpMediaControlModel.isAudioOn() && !mRecorder.isAudioAttached()) {
                        iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(true);
                    } else if (!lpMediaControlModel.isAudioOn() && mRecorder.isAudioAttached()) {
                        iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(false);
                    }
                }));

        // After a kick-out, the lifecycle observer is detached so that a later resume cannot
        // republish the local stream.
        disposables.add(iRouter.getSubjectByKey(EventKey.KickOut)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (applicationObserver != null) {
                        ProcessLifecycleOwner.get().getLifecycle().removeObserver(applicationObserver);
                        applicationObserver = null;
                    }
                }));

        // Board layout requests the low-quality remote stream and every other layout the high one;
        // local tiles ignore this in setRemoteVideoStreamType.
        disposables.add(iRouter.getLiveRoom().getObservableOfRoomLayoutSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(roomLayoutMode -> {
                    if (roomLayoutMode == LPConstants.RoomLayoutMode.BOARD) {
                        setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_LOW);
                    } else {
                        setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
                    }
                }));
    }

    /**
     * Binds the window to a media source. This decides isLocalVideo by comparing user ids with the
     * current user, then wires either remote playback indicators or local recorder state, plus the
     * shared loss-rate handling.
     */
    public void setMediaModel(IMediaModel mediaModel) {
        iMediaModel = mediaModel;
        IUserModel IUserModel = mediaModel.getUser();
        if (IUserModel instanceof LPUserModel) {
            // The cover URL can only be read from the concrete LPUserModel; for other IUserModel
            // types the previous URL is kept.
            videoCloseBackGroundUrl = ((LPUserModel) IUserModel).cameraCover;
        }
        setName(CommonUtils.getEncodePhoneNumber(mediaModel.getUser().getName()));
        isLocalVideo = IUserModel.getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId());
        if (!isLocalVideo) {
            //对方
            setAudioOn(mediaModel.isAudioOn());
            setVideoOn(mediaModel.isVideoOn());
            // Remote tiles ask for the high stream in gallery layout; the layout-switch
            // subscription keeps this updated afterwards.
            if (iRouter.getLiveRoom().getRoomLayoutSwitchSubscribe() == LPConstants.RoomLayoutMode.GALLERY) {
                setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
            }

            // Students never see award counts. Teachers and assistants see them only on student
            // tiles; other cases keep the layout's default visibility.
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                setAwardTvVisibility(View.GONE);
            } else if (IUserModel.getType() == LPConstants.LPUserType.Student) {
                //老师/助教 可以给学生颁奖
                setAwardTvVisibility(View.VISIBLE);
            }

            // Per-user volume and network-quality streams from the player. The mRecorder check
            // drops events that arrive after onDestroy.
            Disposable volume = mPlayer.getObservableOfVolume(getUserId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(volumeLevel -> {
                        if (mRecorder == null) {
                            return;
                        }
                        changeMicLevel(volumeLevel);
                    });
            Disposable signal = mPlayer.getObservableOfNetworkQuality(getUserId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mediaNetworkQuality -> {
                        if (mRecorder == null) {
                            return;
                        }
                        changeSignalLevel(mediaNetworkQuality);
                    });

            Disposable coverDisposable = iRouter.getLiveRoom().getObservableOfVideoCloseBackgroundUrl()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(socketVideoCloseBackgroundModel -> TextUtils.equals(
                            socketVideoCloseBackgroundModel.userId,
                            mediaModel.getUser().getUserId())
                    )
                    .subscribe(socketVideoCloseBackgroundModel -> {
                        // A cover update for this user is stored, then the placeholder is
                        // refreshed; the argument is true while the placeholder is hidden, which
                        // keeps the default drawable.
                        videoCloseBackGroundUrl = socketVideoCloseBackgroundModel.cameraCover;
                        //显示的时候要主动更新
                        changePlaceholderState(ivPlaceholder.getVisibility() == View.GONE);
                    });
            disposables.add(volume);
            disposables.add(signal);
            disposables.add(coverDisposable);


        } else {
            // The local mic level comes from the recorder, not the player; events are filtered
            // while the room is gone.
            Disposable disposable = mRecorder.getObservableOfVolume()
                    .filter(volumeLevel -> iRouter.getLiveRoom() != null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(volumeLevel -> {
                        if (mRecorder == null) {
                            return;
                        }
                        changeMicLevel(volumeLevel);
                    });
            disposables.add(disposable);
            //自己
            disposables.add(iRouter.getLiveRoom().getRecorder().getObservableOfCameraOn()
                    .filter(aBoolean -> iRouter.getLiveRoom() != null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        // Camera on/off from the recorder updates the flag, switches to the
                        // preview surface and refreshes the placeholder to match.
                        setVideoOn(aBoolean);
                        if (videoView.getVisibility() == View.VISIBLE) {
                            videoView.setVisibility(View.GONE);
                        }
                        cameraView.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                        //更新自己的占位状态
                        changePlaceHolder();
                    })
            );

            // Local mic on/off goes through setAudioOn, which also updates the menu and the stored
            // local AV state.
            disposables.add(iRouter.getLiveRoom().getRecorder().getObservableOfMicOn()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setAudioOn)
            );
        }

        //根据本地的rtp丢包率通知后端
        Disposable txRate = iRouter.getLiveRoom().getRecorder().getObservableOfUpPacketLossRate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rtpStats -> {
                    // Video packet loss is used while video is on, otherwise audio loss. Every
                    // window updates the shared average, but only the local tile shows it.
                    double xRtpLossRate = isVideoOn() ? rtpStats.videoPacketsLostRateSent : rtpStats.audioPacketsLostRateSent;
                    upLossRateQueue.add(xRtpLossRate);
                    double xRtpLossRateAverage = upLossRateQueue.getAverage();
                    if (isLocalVideo) {
                        handlerNetworkUI(xRtpLossRateAverage, true);
                    }
                    recorderAverageUpLinkLossRate = xRtpLossRateAverage;
                });
        //订阅playerService发出的下行丢包率，给自己看
        Disposable rxRate = iRouter.getLiveRoom().getPlayer().getObservableOfDownLinkLossRate()
                .filter(rtpDownLinkNetStats -> !isLocalVideo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rtpDownLinkNetStats -> {
                    // Downlink stats arrive for all users, so each remote window keeps only the
                    // samples for its own user id.
                    if (getUserId().equals(rtpDownLinkNetStats.uid)) {
                        double rRtpLossRate = isVideoOn() ? rtpDownLinkNetStats.receivedVideoLostRate : rtpDownLinkNetStats.receivedAudioLossRate;
                        downLinkLossRateQueue.add(rRtpLossRate);
                        double averageRRTPLossRate = downLinkLossRateQueue.getAverage();
                        // For the presenter, the downlink average is compared with the presenter's
                        // own reported uplink loss; for other users, it is compared with the local
                        // recorder's uplink average.
                        if (getUserModel().equals(iRouter.getLiveRoom().getPresenterUser())) {
                            //上麦老师的下行丢包率 有一定概率不准 通过后台的rtp丢包率进行刷新
                            if (averageRRTPLossRate > presenterUpLinkLossRateQueue.getAverage() * 2) {
                                // Loss above twice the sender-side figure is shown on this tile.
                                // For example, a downlink average of 6 against an uplink of 2
                                // exceeds 4, so this tile's indicator shows it.
                                handlerNetworkUI(averageRRTPLossRate, false);
                            } else {
                                iRouter.getSubjectByKey(EventKey.NetWorkLossRateNotify).onNext(averageRRTPLossRate);
                            }
                        } else {
                            //通过与上行丢包率对比 去除下行丢包率的一定误差
                            if (averageRRTPLossRate > recorderAverageUpLinkLossRate * 2) {
                                // Otherwise the average is broadcast on NetWorkLossRateNotify,
                                // where the local tile picks it up and shows it on its own
                                // indicator.
                                handlerNetworkUI(averageRRTPLossRate, false);
                            } else {
                                //自归属的 将下行丢包率同步给others
                                iRouter.getSubjectByKey(EventKey.NetWorkLossRateNotify).onNext(averageRRTPLossRate);
                            }
                        }
                    }

                });

        // Collects the presenter's reported uplink loss only in the presenter's remote window,
        // feeding the comparison above.
        Disposable presenterRxRate = iRouter.getLiveRoom().getObservableOfLPPresenterLossRate()
                .filter(model -> !isLocalVideo && mediaModel.getUser().equals(iRouter.getLiveRoom().getPresenterUser()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    presenterUpLinkLossRateQueue.add(model.rate);
                });
        //后台刷新自己的网络丢包
        Disposable othersToMeRxRate = iRouter.getSubjectByKey(EventKey.NetWorkLossRateNotify)
                .ofType(Double.class)
                .filter(aDouble -> isLocalVideo)
                .subscribe(aDouble -> handlerNetworkUI(aDouble, false));
        // Each subscription is added to disposables so that onDestroy clears all of them.
        disposables.add(txRate);
        disposables.add(rxRate);
        disposables.add(presenterRxRate);
        disposables.add(othersToMeRxRate);
        // One-on-one rooms always ask for the high stream, whatever the current layout.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
        }
    }

    /**
     * Maps a loss rate onto the tip text and the signal icon level by walking the thresholds
     * upward; indexes 1 and 2 give level 1, and 3 and 4 give level 2.
     */
    private void handlerNetworkUI(double xRtpLossRate, boolean isSelf) {
        // For example, with thresholds 5, 10, 20, 30 and 40, a rate of 12 passes index 1 but not
        // index 2, so the level-2 tip and icon level 1 are shown.
        if (xRtpLossRate <= packetLossRateLevel.get(0)) {
            $.id(R.id.window_video_network_tips).text("");
            ivSignal.setImageLevel(0);
        } else if (xRtpLossRate <= packetLossRateLevel.get(1)) {
            $.id(R.id.window_video_network_tips).text(getView().getContext().getString(R.string.interactive_class_network_tips_level_1)).textColor(R.color.low_network_tips_middle);
            ivSignal.setImageLevel(1);
        } else if (xRtpLossRate <= packetLossRateLevel.get(2)) {
            $.id(R.id.window_video_network_tips).text(getView().getContext().getString(R.string.interactive_class_network_tips_level_2)).textColor(R.color.low_network_tips_middle);
            ivSignal.setImageLevel(1);
        } else if (xRtpLossRate <= packetLossRateLevel.get(3)) {
            $.id(R.id.window_video_network_tips).text(getView().getContext().getString(R.string.interactive_class_network_tips_level_3)).textColor(R.color.low_network_tips_terrible);
            ivSignal.setImageLevel(2);
        } else if (xRtpLossRate <= packetLossRateLevel.get(4)) {
            $.id(R.id.window_video_network_tips).text(getView().getContext().getString(R.string.interactive_class_network_tips_level_3)).textColor(R.color.low_network_tips_terrible);
            ivSignal.setImageLevel(2);
        } else {
            // Above the last threshold, the local uplink raises a dialog instead of changing the
            // tile; every other source shows the worst tip inline.
            if (isSelf) {
                iRouter.getSubjectByKey(EventKey.NetworkTipsDialog).onNext(getView().getContext().getString(R.string.interactive_class_network_tips_level_5));
            } else {
                $.id(R.id.window_video_network_tips).text(getView().getContext().getString(R.string.interactive_class_network_tips_level_3)).textColor(R.color.low_network_tips_terrible);
                ivSignal.setImageLevel(2);
            }
        }
    }

    /**
     * Throws if called before setMediaModel.
     */
    public IUserModel getUserModel() {
        return iMediaModel.getUser();
    }

    /**
     * Starts local publishing with role defaults and does nothing if the recorder is already
     * publishing. The preview surface is shown first, so the camera has a target.
     */
    public void publishLocalStream() {
        if (mRecorder.isPublishing()) {
            return;
        }
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.GONE);
        }
        cameraView.setVisibility(View.VISIBLE);
        mRecorder.setPreview(cameraView);
        //老师 和 小班副课任老师默认有音视频权限
        //坐席老师开启音频
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            // In one-on-one rooms, everyone except assistants publishes both tracks; an assistant
            // gets the preview but publishes nothing, and the flags keep their previous values.
            if (getUserModel().getType() != LPConstants.LPUserType.Assistant) {
                //副课任老师也要打开麦克风
                mRecorder.publish();
                mRecorder.attachAudio();
                mRecorder.attachVideo();
                isAudioOn = true;
                isVideoOn = true;
            }
        } else {
            if (getUserModel().getType() == LPConstants.LPUserType.Teacher) {
                mRecorder.publish();
                mRecorder.attachAudio();
                mRecorder.attachVideo();
                isAudioOn = true;
                isVideoOn = true;
            } else {
                //学生
                mRecorder.publish();
                mRecorder.attachVideo();
                // A student's mic opens only when the class has started and the partner config's
                // default-audio flag equals 1; otherwise audio is explicitly detached.
                if (iRouter.getLiveRoom().isClassStarted() && iRouter.getLiveRoom().getPartnerConfig().liveStudentDefaultAudioOn == 1) {
                    mRecorder.attachAudio();
                    isAudioOn = true;
                } else {
                    mRecorder.detachAudio();
                }
                isVideoOn = true;
            }
        }
        // The resulting state is stored for other components to read back, whatever branch ran.
        iRouter.setObjectByKey(EventKey.LocalAVState, new LastLocalAVStateModel(isAudioOn, isVideoOn));
    }

    /**
     * Same as above but with explicit track states, for example to restore a previously stored
     * LocalAVState; it also does nothing while publishing is already running.
     */
    public void publishLocalStream(boolean isAudioOn, boolean isVideoOn) {
        if (mRecorder.isPublishing()) {
            return;
        }
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.GONE);
        }
        cameraView.setVisibility(View.VISIBLE);
        mRecorder.setPreview(cameraView);
        mRecorder.publish();
        // The fields are written before attaching, so the stored LocalAVState matches the
        // arguments.
        this.isAudioOn = isAudioOn;
        this.isVideoOn = isVideoOn;

        if (isAudioOn) {
            mRecorder.attachAudio();
        } else {
            mRecorder.detachAudio();
        }
        if (isVideoOn) {
            mRecorder.attachVideo();
        } else {
            mRecorder.detachVideo();
        }
        iRouter.setObjectByKey(EventKey.LocalAVState, new LastLocalAVStateModel(isAudioOn, isVideoOn));
    }

    public void playRemoteStreamClose() {
        stopStreaming(getMediaId());
    }

    public void playRemoteAudioStream() {
        //播放音频
        streamAudio(getMediaId());
    }

    /**
     * Switches to the remote surface and restarts playback: the stop call clears any earlier
     * stream and the loading indicator before the new request shows it again.
     */
    public void playRemoteStream() {
        if (cameraView.getVisibility() == View.VISIBLE) {
            cameraView.setVisibility(View.GONE);
        }
        videoView.setVisibility(View.VISIBLE);
        stopStreaming(getMediaId());
        streamVideo(getMediaId());
    }

    public void setNameVisibility(boolean visible) {
        $.id(R.id.window_video_name).visibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 当前视频是否有视频流
     *
     * @return 是否已经获取过视频流了
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 设置是否已经获取过视频流
     *
     * @param b boolean
     */
    public void setPlaying(boolean b) {
        this.isPlaying = b;
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares views, subscriptions, queues and
     * the player with the original.
     */
    @Override
    public VideoWindow clone() throws CloneNotSupportedException {
        return (VideoWindow) super.clone();
    }

    public void setName(String name) {
        $.id(R.id.window_video_name).text(name);
    }

    public boolean isJoinBlackboard() {
        return isJoinBlackboard;
    }

    public void setJoinBlackboard(boolean joinBlackboard) {
        isJoinBlackboard = joinBlackboard;
    }

    /**
     * Ignored after destruction. The local tile applies the overlay flag to the camera preview,
     * and remote tiles apply it to the playback surface.
     */
    public void setZOrderMediaOverlay(boolean b) {
        if (isDestroyed()) {
            return;
        }
        isOverlay = b;
        if (getUserModel().getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            cameraView.setZOrderMediaOverlay(isOverlay);
        } else {
            videoView.setZOrderMediaOverlay(isOverlay);
        }
    }

    /**
     * Applies a new media state from the server, after refreshing the cover URL from the new user
     * model.
     */
    public void changeVideoState(IMediaModel mediaModel) {
        IUserModel IUserModel = mediaModel.getUser();
        if (IUserModel instanceof LPUserModel) {
            videoCloseBackGroundUrl = ((LPUserModel) IUserModel).cameraCover;
        }
        // Remote video restarts only if this tile was not switched to audio-only; the audio-only
        // mode set by setVideoRemoteClose takes precedence.
        if (mediaModel.isVideoOn()) {
            if (isLocalVideo()) {
                mRecorder.attachVideo();
            } else {
                if (!isVideoRemoteClose) {
                    stopStreaming(getUserId());
                    streamVideo(getUserId());
                }
            }
        } else {
            if (isLocalVideo()) {
                if (mRecorder.isVideoAttached()) {
                    mRecorder.detachVideo();
                }
            } else {
                // When video goes off, remote playback stops, and audio alone resumes only if the
                // user still has it on.
                stopStreaming(getUserId());
                if (mediaModel.isAudioOn()) {
                    streamAudio(getUserId());
                }
            }
        }
    }

    /**
     * The loading spinner is shown before playVideo; LoadingListener hides it once the player
     * reports this media id is ready.
     */
    private void streamVideo(String userId) {
        showLoading();
        mPlayer.playVideo(userId, videoView);
    }

    private void streamAudio(String userId) {
        mPlayer.playAudio(userId);
    }

    /**
     * Hides the spinner even if the player is already gone, so the UI never keeps spinning after a
     * stop.
     */
    private void stopStreaming(String userID) {
        hideLoading();
        if (mPlayer != null) {
            mPlayer.playAVClose(userID);
        }
    }

    /**
     * Local tiles detach whatever tracks are attached but keep the publish session; remote tiles
     * stop playback.
     */
    public void closeAV() {
        if (isLocalVideo()) {
            //本地音视频
            if (mRecorder.isVideoAttached()) {
                mRecorder.detachVideo();
            }
            if (mRecorder.isAudioAttached()) {
                mRecorder.detachAudio();
            }
        } else {
            stopStreaming(getUserId());
        }
    }

    public void changeSignalLevel(LPConstants.MediaNetworkQuality quality) {
    }

    /**
     * Maps the volume level onto icon levels 1 to 4; any other value gives 0. While audio is off
     * nothing changes, so the icon keeps the muted level from setAudioOn.
     */
    private void changeMicLevel(LPConstants.VolumeLevel level) {
        if (!isAudioOn()) {
            return;
        }
        int mic = 0;

        switch (level) {
            case NONE:
                mic = 1;
                break;
            case LOW:
                mic = 2;
                break;
            case MIDDLE:
                mic = 3;
                break;
            case HIGH:
                mic = 4;
                break;
            default:
                break;
        }

        ivSpeak.setImageLevel(mic);
        ivPlaceholderOnlyAudio.setImageLevel(mic);
    }

    /**
     * Sends the decision for the given user and closes the bar; the raised-hand icon is left for
     * the speak-response subscription to hide.
     */
    private void controlHansUp(String userId, boolean allow) {
        //老师 助教 可以解除或者同意他人发言。
        if (allow) {
            iRouter.getLiveRoom().getSpeakQueueVM().agreeSpeakApply(userId);
        } else {
            iRouter.getLiveRoom().getSpeakQueueVM().disagreeSpeakApply(userId);
        }
        llHandsUpControl.setVisibility(View.GONE);
    }

    /**
     * The color string must be in a form Color.parseColor accepts, or it throws; showing the strip
     * is part of setting the color.
     */
    public void setGroupColor(String color) {
        View groupView = $.id(R.id.window_video_view_group).view();
        groupView.setVisibility(View.VISIBLE);
        groupView.setBackgroundColor(Color.parseColor(color));
    }

    public void setGroupColor(int color) {
        View groupView = $.id(R.id.window_video_view_group).view();
        groupView.setVisibility(View.VISIBLE);
        groupView.setBackgroundColor(color);
    }

    /**
     * 视频是否打开，改变占位图的显示
     *
     * @param isVideoOn 视频是否打开
     */
    private void changePlaceholderState(boolean isVideoOn) {
        // The bundled drawable is used when video is on or no cover URL is set; its selected state
        // follows isVideoOn, so the selector can show the right image.
        if (isVideoOn || TextUtils.isEmpty(videoCloseBackGroundUrl)) {
            setPlaceholderResourse(false, view.getContext().getResources().getDrawable(R.drawable.selector_ic_video_placeholder));
            ivPlaceholder.setSelected(isVideoOn);
            return;
        }
        // The cover loads asynchronously. On success it switches to stretched mode, and on failure
        // it falls back to the bundled drawable in the unselected state.
        Glide.with(view.getContext())
                .load(videoCloseBackGroundUrl)
                .into(
                        new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                setPlaceholderResourse(true, drawable);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                setPlaceholderResourse(false, view.getContext().getResources().getDrawable(R.drawable.selector_ic_video_placeholder));
                                ivPlaceholder.setSelected(false);
                                super.onLoadFailed(errorDrawable);
                            }
                        }
                );
    }

    /**
     * Switches the placeholder between a full-bleed network cover and the normal centered icon.
     * The root is the whole layout in one-on-one rooms and the placeholder container otherwise.
     */
    private void setPlaceholderResourse(boolean isNetWorkResourse, Drawable drawable) {
        View rootView = iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE
                ? $.id(R.id.window_video_layout).view() : placeHolderContainer;
        // Stretching happens only on the first switch into network mode; while the saved params
        // exist, later covers just replace the image, so the stretched params are never saved as
        // the original ones.
        if (isNetWorkResourse && videoCloseImageOriginParams == null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            // The container is stretched to the parent bottom instead of sitting above cl_bottom.
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            rootView.setLayoutParams(layoutParams);

            videoCloseImageOriginParams = (ConstraintLayout.LayoutParams) ivPlaceholder.getLayoutParams();
            ConstraintLayout.LayoutParams fullParams = new ConstraintLayout.LayoutParams(videoCloseImageOriginParams);
            fullParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            fullParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            ivPlaceholder.setLayoutParams(fullParams);

            ivPlaceholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (!isNetWorkResourse && videoCloseImageOriginParams != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToTop = R.id.cl_bottom;
            rootView.setLayoutParams(layoutParams);

            ivPlaceholder.setLayoutParams(videoCloseImageOriginParams);

            ivPlaceholder.setScaleType(ImageView.ScaleType.FIT_CENTER);
            videoCloseImageOriginParams = null;
        }
        ivPlaceholder.setImageDrawable(drawable);
    }

    /**
     * Returns 0 when there is no background. A non-null background is cast to ColorDrawable, so it
     * must have been set through one of the setGroupColor methods.
     */
    public int getGroupColor() {
        View groupView = $.id(R.id.window_video_view_group).view();
        Drawable drawable = groupView.getBackground();
        int color = 0;
        if (drawable != null) {
            color = ((ColorDrawable) drawable).getColor();
        }
        return color;
    }

    public void clearGroupColor() {
        View groupView = $.id(R.id.window_video_view_group).view();
        groupView.setVisibility(View.GONE);
    }

    /**
     * Sets the audio-only icon straight from the level's own numeric value, unlike changeMicLevel,
     * which uses its own 1 to 4 mapping.
     */
    public void changeOnlyAudio(LPConstants.VolumeLevel volumeLevel) {
        AppCompatImageView ivPlaceholderOnlyAudio = $.id(R.id.iv_video_placeholder_only_audio).view();
        ivPlaceholderOnlyAudio.setImageLevel(volumeLevel.getLevel());
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public String getName() {
        return ((TextView) $.id(R.id.window_video_name).view()).getText().toString();
    }

    /**
     * The empty-string fallback keeps equality checks in the callbacks from failing before a media
     * model is set.
     */
    public String getUserId() {
        return iMediaModel != null ? iMediaModel.getUser().getUserId() : "";
    }

    public String getMediaId() {
        return iMediaModel != null ? iMediaModel.getMediaId() : "";
    }

    public boolean isOverlay() {
        return isOverlay;
    }

    /**
     * Records whether taps may open the menu; the menu icon itself is hidden in every case.
     */
    public void showMenu(boolean b) {
        isShowMenu = b;
        ivMenu.setVisibility(View.GONE);
    }

    public boolean isShowMenu() {
        return isShowMenu;
    }

    public void showHandsUpIcon(boolean isShow) {
        ivHandsUp.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The text is resized here as in the hands-up click handler, except in one-on-one rooms.
     */
    public void showHandsUpControl(boolean isShow) {
        llHandsUpControl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (iRouter.getLiveRoom().getSmallClassTemplateType() != LPConstants.SmallClassTemplateType.ONEONONE) {
            resizeText();
        }
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    public void setMenuState(boolean selected) {
        ivMenu.setSelected(selected);
    }

    /**
     * For the local tile the recorder is the source of truth; for remote tiles it is the last
     * value passed to setVideoOn.
     */
    public boolean isVideoOn() {
        if (isLocalVideo) {
            return mRecorder.isVideoAttached();
        } else {
            return isVideoOn;
        }

    }

    public boolean isAudioOn() {
        if (isLocalVideo) {
            return mRecorder.isAudioAttached();
        } else {
            return isAudioOn;
        }
    }

    public boolean isDrawAuthOn() {
        return isDrawAuthOn;
    }

    public void setDrawAuthOn(boolean drawAuthOn) {
        isDrawAuthOn = drawAuthOn;
        ivDrawAuth.setVisibility(isDrawAuthOn ? View.VISIBLE : View.GONE);
    }

    public void setPPTAuthOn(boolean PPTAuthOn) {
        isPPTAuthOn = PPTAuthOn;
        ivPPTAuth.setVisibility(isPPTAuthOn ? View.VISIBLE : View.GONE);
    }

    public boolean isPPTAuthOn() {
        return isPPTAuthOn;
    }


    public boolean isAssistCameraOn() {
        return isAssistCameraOn;
    }

    public void setAssistCameraOn(boolean assistCameraOn) {
        isAssistCameraOn = assistCameraOn;
    }

    public boolean isScreenShareOn() {
        return isScreenShareOn;
    }

    public void setScreenShareOn(boolean screenShareOn) {
        isScreenShareOn = screenShareOn;
    }

    /**
     * Updates the mic icon to 0 or 1 and recomputes whether taps may open the menu, based on who
     * is viewing and whose tile this is.
     */
    public void setAudioOn(boolean audioOn) {
        isAudioOn = audioOn;
        ivSpeak.setImageLevel(audioOn ? 1 : 0);

        // On the local tile the menu follows the camera state, and the stored local AV state is
        // refreshed.
        if (getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            showMenu(isVideoOn());
            iRouter.setObjectByKey(EventKey.LocalAVState, new LastLocalAVStateModel(isAudioOn, isVideoOn));
        } else {
            // Students get the menu on others' tiles only when both audio and video are on;
            // assistants also get it on any student tile; other roles always get it.
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                showMenu(isAudioOn() && isVideoOn());
            } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
                showMenu(getUserModel().getType() == LPConstants.LPUserType.Student || (isAudioOn() && isVideoOn()));
            } else {
                showMenu(true);
            }
        }
    }

    /**
     * Same menu rules as setAudioOn. Remote tiles also show the playback surface only when video
     * is on and the tile is not audio-only, then refresh the placeholder.
     */
    public void setVideoOn(boolean videoOn) {
        isVideoOn = videoOn;
        if (getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            showMenu(isVideoOn());
            iRouter.setObjectByKey(EventKey.LocalAVState, new LastLocalAVStateModel(isAudioOn, isVideoOn));
        } else {
            // Visibility is set before changePlaceHolder, which reads the same flags to choose the
            // overlay.
            videoView.setVisibility(isVideoOn && !isVideoRemoteClose ? View.VISIBLE : View.GONE);
            changePlaceHolder();
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                showMenu(isAudioOn() && isVideoOn());
            } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
                showMenu(getUserModel().getType() == LPConstants.LPUserType.Student || (isAudioOn() && isVideoOn()));
            } else {
                showMenu(true);
            }
        }

    }

    private void setRecorderOn(boolean b) {
        isVideoOn = b;
        showMenu(b);
        videoView.setVisibility(View.GONE);
        cameraView.setVisibility(b ? View.VISIBLE : View.GONE);
        placeHolderContainer.setVisibility(b ? View.GONE : View.VISIBLE);
        ivPlaceholder.setVisibility(b ? View.GONE : View.VISIBLE);
        changePlaceholderState(b);
        iRouter.setObjectByKey(EventKey.LocalAVState, new LastLocalAVStateModel(isAudioOn, b));
    }

    /**
     * 摄像头关闭时，切换到背景
     * 摄像头打开时，切换到视频
     */
    private void changePlaceHolder() {
        // There are three outcomes: video off shows the cover with the audio icon hidden; video on
        // but remote-closed shows the container with the audio icon at level 1; video on otherwise
        // hides the container.
        ivPlaceholder.setVisibility(isVideoOn ? View.GONE : View.VISIBLE);
        changePlaceholderState(isVideoOn);
        if (isVideoOn) {
            if (isVideoRemoteClose) {
                placeHolderContainer.setVisibility(View.VISIBLE);
                ivPlaceholderOnlyAudio.setVisibility(View.VISIBLE);
                ivPlaceholderOnlyAudio.setImageLevel(1);
            } else {
                placeHolderContainer.setVisibility(View.GONE);
            }
        } else {
            placeHolderContainer.setVisibility(View.VISIBLE);
            ivPlaceholderOnlyAudio.setVisibility(View.GONE);
        }
    }

    public boolean isVideoRemoteClose() {
        return isVideoRemoteClose;
    }

    /**
     * Switches a remote tile between audio-only and full playback; in both cases the current
     * stream is stopped before the new one starts.
     */
    public void setVideoRemoteClose(boolean videoRemoteClose) {
        isVideoRemoteClose = videoRemoteClose;
        placeHolderContainer.setVisibility(isVideoRemoteClose ? View.VISIBLE : View.GONE);
        ivPlaceholderOnlyAudio.setVisibility(isVideoRemoteClose ? View.VISIBLE : View.GONE);
        videoView.setVisibility(isVideoRemoteClose ? View.GONE : View.VISIBLE);
        // The audio-only icon starts at level 1, and later volume events move it through
        // changeMicLevel.
        if (isVideoRemoteClose) {
            stopStreaming(getUserId());
            streamAudio(getUserId());
            ivPlaceholderOnlyAudio.setImageLevel(1);
        } else {
            stopStreaming(getUserId());
            streamVideo(getUserId());
        }
    }

    /**
     * Runs only during onDestroy, before mRecorder is cleared; remote tiles have nothing to stop
     * here.
     */
    private void closeLocalAV() {
        if (isLocalVideo()) {
            if (mRecorder != null) {
                mRecorder.stopPublishing();
            }
        }
    }

    /**
     * Converts the stored tap offset back into screen coordinates using the window's current
     * position.
     */
    int[] getMenuPosition() {
        return new int[]{currentX + getWindowPosition()[0], currentY + getWindowPosition()[1]};
    }

    public void setAwardTvVisibility(int visibility) {
        awardTv.setVisibility(visibility);
    }

    /**
     * A count of 0 or less updates the text but leaves visibility as it was.
     */
    public void setAwardCount(int count) {
        if (count > 0) {
            awardTv.setVisibility(View.VISIBLE);
        }
        awardTv.setText(String.valueOf(count));
    }

    /**
     * The callback receives the user's number, not the user id.
     */
    public void setAwardClickListener(IVideoWindowCallback callback) {
        $.id(R.id.window_video_awards).clicked(view -> callback.onAwardTvClicked(getUserModel().getNumber()));
    }

    public LPConstants.MediaSourceType getMediaSourceType() {
        return iMediaModel.getMediaSourceType();
    }

    public void setBottomVisibility(int visibility) {
        clBottom.setVisibility(visibility);
    }

    /**
     * Turns process lifecycle events into local media changes: pause remembers and detaches
     * attached tracks, and resume reattaches them.
     */
    class ApplicationObserver implements LifecycleObserver {

        /**
         * Set on pause only for tracks that were attached, and cleared once resume restores them,
         * so a track the user had turned off stays off.
         */
        private boolean isAudioOnLast;
        private boolean isVideoOnLast;

        /**
         * Audio is restored right away; video waits 300 ms on a timer before it is restored.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        protected void onResume() {
            LPLogger.d(TAG, "onAppBackground : onResume");
            isActive = true;
            // Remote tiles and destroyed windows only get isActive reset.
            if (isLocalVideo() && mRecorder != null) {
                if (isAudioOnLast) {
                    isAudioOnLast = false;
                    //如果原先上麦了麦再重连
                    if (!mRecorder.isPublishing()) {
                        mRecorder.publish();
                    }
                    //发布音频
                    if (!mRecorder.isAudioAttached()) {
                        mRecorder.attachAudio();
                    }
                }

                // The timer handle is disposed in both onDestroy methods. Errors are swallowed, so
                // a failed restore leaves video off.
                timer = Observable.timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(l -> mRecorder != null && isVideoOnLast)
                        .subscribe(l -> {
                            isVideoOnLast = false;
                            // Without camera permission, request code 1 is raised just as
                            // AttachVideo does, and isVideoOnLast is already cleared, so there is
                            // no retry on the next resume.
                            if (hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                                //权限通过
                                mRecorder.setPreview(cameraView);
                                if (!mRecorder.isPublishing()) {
                                    mRecorder.publish();
                                }
                                if (!mRecorder.isVideoAttached()) {
                                    mRecorder.attachVideo();
                                }

                            } else {
                                // 申请权限
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                            }
                        }, e -> {
                        });
            }
        }

        //有时触发pause、stop，有时不触发pause，因此pause、stop中都禁用音视频
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        protected void onPause() {
            // Pause and stop do not always arrive together, so detaching happens on pause.
            // Publishing is stopped as well, so resume has to publish again.
            if (isLocalVideo() && mRecorder != null) {
                LPLogger.d(TAG, "onAppBackground: disable own av......");
                if (mRecorder.isVideoAttached()) {
                    mRecorder.detachVideo();
                    isVideoOnLast = true;
                }
                if (mRecorder.isAudioAttached()) {
                    mRecorder.detachAudio();
                    isAudioOnLast = true;
                }
                if (mRecorder.isPublishing()) {
                    mRecorder.stopPublishing();
                }
            }
        }

        /**
         * Only stop marks the window inactive, so media-control commands received while merely
         * paused are still acted on.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        protected void onStop() {
            isActive = false;
        }

        /**
         * Runs only if the process lifecycle reaches destroy while this observer is still
         * registered.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            LPRxUtils.dispose(timer);
        }

    }

    /**
     * The player listener is registered once, on first use, and removed in onDestroy; the
     * animation is also created once and then reused.
     */
    private void showLoading() {
        if ($ == null) {
            return;
        }
        if (loadingListener == null) {
            loadingListener = new LoadingListener(this);
            mPlayer.addPlayerListener(loadingListener);
        }
        $.id(R.id.item_speak_speaker_loading_container).visible();
        if (loadingViewAnimation == null) {
            loadingViewAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.live_video_loading);
            loadingViewAnimation.setInterpolator(new LinearInterpolator());
        }
        $.id(R.id.item_speak_speaker_loading_img).view().startAnimation(loadingViewAnimation);
    }

    /**
     * Safe to call repeatedly and before showLoading, because it checks for a null animation.
     */
    private void hideLoading() {
        if ($ == null) {
            return;
        }
        $.id(R.id.item_speak_speaker_loading_container).gone();
        if (loadingViewAnimation != null) {
            loadingViewAnimation.cancel();
        }
        $.id(R.id.item_speak_speaker_loading_img).view().clearAnimation();
    }

    /**
     * Static with a weak reference, so the shared player's listener list does not keep a destroyed
     * window alive.
     */
    public static class LoadingListener implements LPPlayerListener {

        private WeakReference<VideoWindow> videoWindowWeakReference;

        LoadingListener(VideoWindow videoWindow) {
            videoWindowWeakReference = new WeakReference<>(videoWindow);
        }

        @Override
        public void onReadyToPlay(String mediaId) {
            hideLoading(mediaId);
        }

        @Override
        public void onPlayVideoSuccess(String mediaId) {
            hideLoading(mediaId);
        }

        @Override
        public void onPlayAudioSuccess(String mediaId) {

        }

        @Override
        public void onPlayClose(String mediaId) {

        }

        /**
         * Because the player sends events for every stream, the spinner is hidden only when the
         * media id matches this window's own.
         */
        private void hideLoading(String mediaId) {
            VideoWindow videoWindow = videoWindowWeakReference.get();
            if (videoWindow != null &&
                    videoWindow.getView() != null &&
                    TextUtils.equals(mediaId, videoWindow.getMediaId())) {
                videoWindow.hideLoading();
            }
        }

    }

    /**
     * Order matters: subscriptions are cleared first so no callback runs mid-teardown, and local
     * publishing stops while mRecorder still exists.
     */
    @Override
    public void onDestroy() {
        disposables.clear();
        LPRxUtils.dispose(timer);
        closeLocalAV();
        if (applicationObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(applicationObserver);
            applicationObserver = null;
        }
        if (mPlayer != null) {
            mPlayer.removePlayerListener(loadingListener);
        }
        // Nulling these makes late volume callbacks return early through their mRecorder checks.
        mPlayer = null;
        mRecorder = null;
        upLossRateQueue.clear();
        downLinkLossRateQueue.clear();

        super.onDestroy();
    }

    /**
     * Reports destroyed once iRouter is null.
     */
    public boolean isDestroyed() {
        return iRouter == null;
    }

    /**
     * Local tiles have no remote stream to configure; for others, the choice is keyed by media id.
     */
    public void setRemoteVideoStreamType(BJYRtcCommon.DualStreamType dualStreamType) {
        if (isLocalVideo()) {
            return;
        }
        mPlayer.setRemoteVideoStreamType(getMediaId(), dualStreamType);
    }

    public interface IVideoWindowCallback {
        void onAwardTvClicked(String number);
    }

}
