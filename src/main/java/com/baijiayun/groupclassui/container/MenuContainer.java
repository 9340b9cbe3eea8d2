/*
 * Builds the classroom menu area from the live room's small-class template and keeps it in step
 * with room events. initTemplate needs the router taken from a GroupClassActivity context, and it
 * rebuilds everything on each call. The one-on-one template gets a left menu, other templates
 * except SECOND get a bottom menu, and SECOND gets a fixed-ratio strip. That strip holds the
 * top-left menu, the bottom menu and, once a teacher appears, the teacher's video at the end edge.
 * In SECOND, initTeacherVideo creates the teacher-video subscriptions after each successful enter
 * or re-enter, and they live inside disposables, which onDestroy clears. setBottomMenuEnable gates
 * touches to every child.
 */
package com.baijiayun.groupclassui.container;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.bottommenu.BottomMenuWindow;
import com.baijiayun.groupclassui.window.bottommenu.LeftMenuWindow;
import com.baijiayun.groupclassui.window.topmenu.TopLeftMenuWindow;
import com.baijiayun.groupclassui.window.video.VideoContainerWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.utils.LPLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MenuContainer extends FrameLayout {

    private final String TAG = MenuContainer.class.getCanonicalName();
    private IRouter iRouter;

    private ConstraintLayout radioContainer;
    private FrameLayout flContainer;

    /**
     * Whichever menu window the current template built; it is destroyed before initTemplate
     * replaces it, and again in onDestroy.
     */
    private BaseWindow bottomMenuWindow;
    /**
     * The teacher's video window in the SECOND template; non-null means a teacher video is already
     * shown, which the join handler uses to avoid adding a second one.
     */
    private VideoContainerWindow videoContainerWindow;

    /**
     * Holds the SECOND-template room subscriptions plus the nested teacherVideoDisposables; it is
     * recreated on each SECOND rebuild.
     */
    private CompositeDisposable disposables;
    private CompositeDisposable teacherVideoDisposables;
    /**
     * When false, onInterceptTouchEvent takes every touch before it reaches the menus.
     */
    private boolean bottomMenuEnable = true;
    /**
     * All three must be granted before a local teacher stream is published at class start.
     */
    private final String[] pushStreamPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public MenuContainer(@NonNull Context context) {
        this(context, null);
    }

    public MenuContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MenuContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The router is found only when the context is a GroupClassActivity; any other host leaves
        // it null, and initTemplate then does nothing.
        if (getContext() instanceof GroupClassActivity) {
            iRouter = ((GroupClassActivity) getContext()).getRouter();
        }
    }

    public void initTemplate() {
        if (iRouter == null || iRouter.getLiveRoom() == null) return;
        // Removing all children first lets initTemplate run again to switch templates without
        // stacking old views.
        removeAllViews();
        if (iRouter.getLiveRoom().getSmallClassTemplateType() != LPConstants.SmallClassTemplateType.SECOND) {
            if (bottomMenuWindow != null) {
                bottomMenuWindow.onDestroy();
            }
            if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
                // Wraps its content in width and fills the height, so the one-on-one menu runs
                // down the side.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -1);
                addView((bottomMenuWindow = new LeftMenuWindow(getContext())).getView(), layoutParams);
            } else {
                addView((bottomMenuWindow = new BottomMenuWindow(getContext())).getView());
            }
        } else {//工具栏水平排放，老师视频在右侧
            if (bottomMenuWindow != null) {
                bottomMenuWindow.onDestroy();
            }
            bottomMenuWindow = null;

            bottomMenuWindow = new BottomMenuWindow(getContext());
            radioContainer = new ConstraintLayout(getContext());
            flContainer = new FrameLayout(getContext());

            //顶部菜单和工具栏放在同一个 FrameLayout 里
            FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(-1, -2);
            flParams.gravity = Gravity.CENTER_VERTICAL;
            flContainer.addView(new TopLeftMenuWindow(getContext()).getView(), flParams);
            FrameLayout.LayoutParams bottomMenuParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Students get the bottom menu centred vertically in the strip; other users get it at
            // the top with a 10dp margin.
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                bottomMenuParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            } else {
                bottomMenuParams.gravity = Gravity.CENTER_HORIZONTAL;
                bottomMenuParams.topMargin = DisplayUtils.dip2px(getContext(), 10);
            }
            flContainer.addView(bottomMenuWindow.getView(), bottomMenuParams);

            ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(0, 0);
            // The H prefix makes height follow width at a width:height ratio of 8.53:1; for
            // example, a 1280px-wide strip is about 150px tall.
            clParams.dimensionRatio = "H,8.53:1";
            clParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            clParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            clParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            radioContainer.addView(flContainer, clParams);
            addView(radioContainer, new FrameLayout.LayoutParams(-1, -2));

            // Disposing the old set before replacing it stops subscriptions from an earlier SECOND
            // rebuild from acting on views that were removed.
            if (disposables != null) {
                disposables.dispose();
            }
            disposables = new CompositeDisposable();
            // Only true values from either enter event pass, and initTeacherVideo then runs on the
            // main thread.
            disposables.add(
                    iRouter.getSubjectByKey(EventKey.EnterRoomSuccess)
                            .mergeWith(iRouter.getSubjectByKey(EventKey.ReEnterRoomSuccess))
                            .ofType(Boolean.class)
                            .filter(aBoolean -> aBoolean)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> initTeacherVideo())
            );

            disposables.add(iRouter.getLiveRoom().getSpeakQueueVM()
                    .getPublishSubjectOfStudentDrawingAuth()
                    .subscribe(aBoolean -> {
                        // Only students react. Getting drawing permission moves their bottom menu
                        // to the top with a 10dp margin, as teachers have it, and losing it
                        // centres the menu vertically again.
                        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                            FrameLayout.LayoutParams bottomMenuParams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            if (aBoolean) {
                                bottomMenuParams1.gravity = Gravity.CENTER_HORIZONTAL;
                                bottomMenuParams1.topMargin = DisplayUtils.dip2px(getContext(), 10);
                            } else {
                                bottomMenuParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                            }
                            bottomMenuWindow.getView().setLayoutParams(bottomMenuParams1);
                        }
                    }));
        }
    }

    /**
     * Runs on every successful enter or re-enter, replacing the five subscriptions from any
     * earlier run.
     */
    private void initTeacherVideo() {
        if (teacherVideoDisposables != null) {
            // CompositeDisposable.remove also disposes the removed set, so the previous five
            // subscriptions stop before the new ones start.
            disposables.remove(teacherVideoDisposables);
        }
        teacherVideoDisposables = new CompositeDisposable();
        // Nesting this set inside disposables means onDestroy's clear disposes these as well.
        disposables.add(teacherVideoDisposables);
        //老师进入教室
        Disposable disposable = iRouter.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserAdd()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(iUserModel -> iUserModel.user.getType() == LPConstants.LPUserType.Teacher)
                .subscribe(iUserModel -> {
                    // A teacher joining while a video window already exists is ignored.
                    if (videoContainerWindow != null) return;
                    LPMediaModel lpMediaModel = new LPMediaModel();
                    lpMediaModel.user = (LPUserModel) iUserModel.getUser();
                    lpMediaModel.audioOn = false;
                    // Video is marked on only if class has started, and the same flag decides
                    // whether addTeacherVideo starts playback or publishing; audio starts off.
                    lpMediaModel.videoOn = iRouter.getLiveRoom().isClassStarted();
                    lpMediaModel.keepAlive = true;

                    addTeacherVideo(lpMediaModel, iRouter.getLiveRoom().isClassStarted());

                });

        //老师离开教室
        Disposable disposable1 = iRouter.getLiveRoom().getObservableOfUserOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (videoContainerWindow == null) return;
                    // Only a user whose id matches the shown video window removes it; other
                    // departures are ignored.
                    if (!videoContainerWindow.getVideoWindow().getUserId().equals(s)) return;
                    flContainer.removeView(videoContainerWindow.getView());
                    videoContainerWindow.onDestroy();
                    videoContainerWindow = null;
                });

        //老师推流或取消推流
        Disposable disposable2 = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfActiveUsers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(iMediaModels -> {
                    // The strip already holds the top-left menu and the bottom menu, so more than
                    // two children means a teacher video is present and this update is skipped.
                    if (flContainer.getChildCount() > 2) return;
                    for (IMediaModel iMediaModel : iMediaModels) {
                        if (iMediaModel.getUser().getType() == LPConstants.LPUserType.Teacher) {
                            // Only the first teacher in the list is added, with a stream started
                            // when either their audio or video is on.
                            addTeacherVideo(iMediaModel, iMediaModel.isVideoOn() || iMediaModel.isAudioOn());
                            break;
                        }
                    }
                });

        //开始上课 学生端老师播放流 老师端本地推流
        Disposable disposable3 = iRouter.getLiveRoom().getObservableOfClassStart()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(integer -> integer == 0)
                .subscribe(integer -> {
                    // Only class-start emissions equal to 0 reach here. A local video window
                    // publishes if every permission is granted and otherwise asks for them without
                    // publishing; a remote one plays the teacher's stream.
                    if (videoContainerWindow == null) return;
                    if (videoContainerWindow.getVideoWindow().isLocalVideo()) {
                        if (hasPermissions(pushStreamPermissions)) {
                            videoContainerWindow.getVideoWindow().publishLocalStream();
                        } else
                            requestPermissions(pushStreamPermissions);
                    } else {
                        videoContainerWindow.getVideoWindow().playRemoteStream();
                    }
                });

        //音视频状态改变时，更新UI
        Disposable disposable4 = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfMediaPublish()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(iMediaModel -> iMediaModel.getUser().getType() == LPConstants.LPUserType.Teacher && iMediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera)
                .subscribe(iMediaModel -> {
                    // Only teacher main-camera changes pass the filter; they copy the audio and
                    // video flags onto the shown window.
                    if (videoContainerWindow == null) return;
                    videoContainerWindow.getVideoWindow().setAudioOn(iMediaModel.isAudioOn());
                    videoContainerWindow.getVideoWindow().setVideoOn(iMediaModel.isVideoOn());
                });

        teacherVideoDisposables.add(disposable);
        teacherVideoDisposables.add(disposable1);
        teacherVideoDisposables.add(disposable2);
        teacherVideoDisposables.add(disposable3);
        teacherVideoDisposables.add(disposable4);
    }

    private boolean hasPermissions(@NonNull String[] permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission not granted; an empty array returns true.
            if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermissions(@NonNull String[] permissions) {
        // The cast needs the context to be an Activity, and 3 is the request code the result comes
        // back with in that activity.
        ActivityCompat.requestPermissions((Activity) getContext(), permissions, 3);
    }

    private void addTeacherVideo(IMediaModel iMediaModel, boolean isPlay) {
        LPLogger.d(TAG, "addTeacherVideo: isPlay=" + isPlay);
        // Each call builds a new window and overwrites the field; the callers' own checks on the
        // field or the child count keep it to one.
        videoContainerWindow = new VideoContainerWindow(getContext());
        videoContainerWindow.setMediaModel(iMediaModel);
        // The width is 4/3 of the strip's height, and the video is pinned to the end edge at full
        // height; for example, a 150px-tall strip gives a 200px-wide video.
        int videoWidth = flContainer.getHeight() * 4 / 3;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidth, -1);
        layoutParams.gravity = Gravity.END;
        flContainer.addView(videoContainerWindow.getView(), layoutParams);
        // With isPlay false, the window is added but no stream starts until the class-start
        // handler runs.
        if (isPlay) {
            if (videoContainerWindow.getVideoWindow().isLocalVideo()) {
                videoContainerWindow.getVideoWindow().publishLocalStream();
            } else {
                videoContainerWindow.getVideoWindow().playRemoteStream();
            }
        }
    }

    public void onDestroy() {
        if (bottomMenuWindow != null) {
            bottomMenuWindow.onDestroy();
        }
        bottomMenuWindow = null;
        if (flContainer != null) {
            flContainer.removeAllViews();
            flContainer = null;
        }

        // clear disposes every subscription, including the nested teacher-video set, but leaves
        // the composite usable.
        if (disposables != null)
            disposables.clear();

        if (videoContainerWindow != null) {
            videoContainerWindow.onDestroy();
            videoContainerWindow = null;
        }
    }

    public void setBottomMenuEnable(boolean bottomMenuEnable) {
        this.bottomMenuEnable = bottomMenuEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while disabled intercepts the whole gesture, so no child menu receives
        // touches.
        return !bottomMenuEnable;
    }
}
