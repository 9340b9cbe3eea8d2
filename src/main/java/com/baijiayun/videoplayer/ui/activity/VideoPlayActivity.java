/*
 * Plays one video, chosen by the Intent, and can offer a chapter quiz when playback ends. onCreate
 * builds a player from an Intent-supplied config, attaches it to the view, and loads either a
 * downloaded model or an online video id with its token. A component-event listener opens a share
 * dialog, switches orientation, or finishes the screen. A player-status listener fetches the
 * chapter's question list once the player is prepared, setting showQuestion; on completion it uses
 * that flag to offer the quiz route. finish pairs with the VideoInit registration made in
 * onCreate.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.wb.baselib.bean.ClassInfoBean;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.utils.VideoInit;
import com.wb.baselib.view.ViewManager;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_questiontest.mvp.model.CommonQuestionModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/playvideo/open")
public class VideoPlayActivity extends BaseActivity {

    private IBJYVideoPlayer videoPlayer;
    private BJYVideoView videoView;
    private VideoPlayerConfig videoPlayerConfig;
    /**
     * Holds the question-list request; being non-null also marks that the fetch has started, so
     * the prepared branch starts it at most once per activity.
     */
    private Subscription subscription;
    /**
     * Set to true only in onNext when the fetched list is non-empty; read when playback completes.
     */
    boolean showQuestion;
    String chapterId;
    private String courseId;
    private ClassInfoBean.CourseInfoBean courseInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_pb_activity_video_play);

        // The config extra may be absent, in which case a default-constructed config supplies the
        // player settings.
        videoPlayerConfig = (VideoPlayerConfig) getIntent().getSerializableExtra("videoPlayerConfig");

        if (videoPlayerConfig == null) {
            videoPlayerConfig = new VideoPlayerConfig();
        }
        videoView = findViewById(R.id.bjyvideoview);
        videoPlayer = new VideoPlayerFactory.Builder()
                .setSupportBackgroundAudio(videoPlayerConfig.supportBackgroundAudio)
                .setSupportLooping(videoPlayerConfig.supportLooping)
                .setSupportBreakPointPlay(videoPlayerConfig.supportBreakPointPlay)
                .setContext(this)
                .setUserInfo(videoPlayerConfig.userName, videoPlayerConfig.userId)
                .setLifecycle(getLifecycle())
                .build();
        // The view gets the player before any setup call below, since both video-loading paths go
        // through the view.
        videoView.initPlayer(videoPlayer);
        //监听事件
        videoView.setComponentEventListener((eventCode, bundle) -> {
            switch (eventCode) {
                case -89999:
                    // The share dialog reads courseId, chapterId and courseInfoBean at event time;
                    // these fields are filled from the Intent later in onCreate.
                    Utils.showShareDialog(this,courseId,chapterId,courseInfoBean);
                    break;
                case -80006:
                    // Requests the opposite of the current orientation, using the isLandscape flag
                    // inherited from BaseActivity.
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case -80007:
                    // In landscape this event only returns to portrait; in portrait it closes the
                    // screen.
                    if (isLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        });

        //设置视频ID或者本地下载模型
        if (getIntent().getBooleanExtra("isOffline", false)) {
            videoView.setupLocalVideoWithDownloadModel((DownloadModel) getIntent().getSerializableExtra("videoDownloadModel"));
        } else {
            videoView.setupOnlineVideoWithId(getIntent().getLongExtra("videoId", 0), getIntent().getStringExtra("token"));
        }
        // If the activity starts in landscape, the full-screen layout is applied straight away.
        if (isLandscape)
            requestLayout(true);
        courseId = getIntent().getStringExtra("course_id");
        chapterId = getIntent().getStringExtra("chapter_id");
        courseInfoBean = (ClassInfoBean.CourseInfoBean) getIntent().getSerializableExtra("course_info");
        VideoInit.add(this);
        // Runs after videoPlayer is built, because the status listener is attached to it.
        subscribe();
    }

    private void subscribe() {
        videoPlayer.addOnPlayerStatusChangeListener(status -> {
            if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                // The quiz prompt appears only if the question fetch returned a non-empty list
                // before playback completed.
                if (showQuestion) {
                    StyledDialog.buildIosAlert("", "视频播放完毕，是否开始答题？", new MyDialogListener() {
                        @Override
                        public void onFirst() {
                            // The quiz route gets the chapter id and type 1, matching the
                            // arguments of the list fetch; the player screen then closes.
                            ARouter.getInstance().build("/questiontest/test").withString("questId", chapterId)
                                    .withInt("questType", 1)
                                    .navigation();
                            finish();
                        }

                        @Override
                        public void onSecond() {

                        }
                    }).setCancelable(false, false)
                            .setBtnText("答题", "取消")
                            .show();
                }

            } else if (subscription == null && status == PlayerStatus.STATE_PREPARED) {
                // Results are observed on the main thread, so showQuestion is written on that
                // thread; errors are ignored, leaving showQuestion false.
                subscription = new CommonQuestionModel().getCommonQuestionList(chapterId, 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Result<QuestionListBean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Result<QuestionListBean> questionListBeanResult) {
                                if (questionListBeanResult.getData().getQuestion_list().size() > 0) {
                                    showQuestion = true;
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void requestLayout(boolean isLandscape) {
        super.requestLayout(isLandscape);
        // The cast requires the video view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        if (isLandscape) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = com.baijiayun.videoplayer.util.Utils.getScreenWidthPixels(this);
            // Portrait keeps a 16:9 box at full screen width; e.g. width 1080 gives height 1080 *
            // 9 / 16 = 607 by integer division.
            layoutParams.height = layoutParams.width * 9 / 16;
        }
        videoView.setLayoutParams(layoutParams);
        // Passes the new landscape flag to the view's components in a pooled bundle.
        videoView.sendCustomEvent(-80006, BundlePool.obtain(isLandscape));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
        if (subscription != null) {
            // Unsubscribing stops a pending question-list result from reaching this destroyed
            // activity.
            subscription.unsubscribe();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Undoes the VideoInit.add from onCreate; if ViewManager then reports empty, the home
        // route is opened.
        VideoInit.remove(this);
        if (ViewManager.getInstance().isEmpty())
            ARouter.getInstance().build("/main/home").navigation();
    }
}
