/*
 * Plays one video, either offline from a download record or online by id and token, and may offer
 * a quiz afterward. When the player first reports prepared, it asks the question model for the
 * questions of chId, and a non-empty list sets a flag. When playback completes with that flag set,
 * a dialog opens the test route and closes the screen. Back and fullscreen events from the player
 * view switch orientation, and requestLayout resizes the view to match. The pending request is
 * unsubscribed in onDestroy.
 */
package ly.rrnjnx.com.module_playvideo.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.activity.BaseActivity;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.baijiayun.videoplayer.util.Utils;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.wb.baselib.bean.Result;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_questiontest.mvp.model.CommonQuestionModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class KaiQiaoVideoPlayActivity extends BaseActivity {
    private BJYVideoView videoView;
    /**
     * Id read from the intent; it is used both to load the questions and as the questId handed to
     * the test screen.
     */
    String chId;
    private Subscription subscription;
    /**
     * Set only by a non-empty question list; it stays false on a request error or an empty list,
     * so completion then shows no dialog.
     */
    boolean showQuestion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bj_video_play);
        chId=getIntent().getStringExtra("chId");
        videoView = (BJYVideoView) findViewById(R.id.bjyvideoview);
        // nothing here handles the player's share event (EVENT_SHARE), as in PBRoomActivity
        findViewById(R.id.bjy_video_share).setVisibility(View.GONE);
        // Resuming from the last position is on, while background audio and looping are off; the
        // player is tied to this activity's lifecycle.
        IBJYVideoPlayer player = new VideoPlayerFactory.Builder()
                .setSupportBackgroundAudio(false)             //是否支持后台播放
                .setSupportLooping(false)                     //支持列表循环模式
                .setSupportBreakPointPlay(true)              //支持断点续播
                .setContext(this)
                .setLifecycle(getLifecycle())
                .build();
        videoView.initPlayer(player);

        //处理返回和全屏点击事件
        videoView.setComponentEventListener((event, data) -> {
            switch (event) {
                case -80007:                //返回
                    if (isLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      //横屏状态退出全屏
                    } else {
                        finish();                                                          //竖屏状态退出页面
                    }
                    break;
                case -80006:         //全屏
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        });
        player.addOnPlayerStatusChangeListener((playerStatus)->{
            if (playerStatus == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                // The dialog appears only when the earlier question request found questions; the
                // cancel button leaves the player in its finished state.
                if(showQuestion){
                    StyledDialog.buildIosAlert("","视频播放完毕，是否开始答题？",new MyDialogListener() {
                        @Override
                        public void onFirst() {
                            // questType 1 matches the type used for the question request, and the
                            // activity closes after navigating.
                            ARouter.getInstance().build("/questiontest/test")
                                    .withString("questId",chId)
                                    .withInt("questType",1)
                                    .navigation();
                            finish();
                        }

                        @Override
                        public void onSecond() {

                        }
                    }).setCancelable(false,false)
                            .setBtnText("答题","取消")
                            .show();
                }

            } else if (subscription==null&& playerStatus == PlayerStatus.STATE_PREPARED) {
                // The null check makes this request run once, on the first prepared state, even if
                // the player prepares again later.
                subscription=new CommonQuestionModel().getCommonQuestionList(chId,1).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Result<QuestionListBean>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Result<QuestionListBean> temp) {
                                if(temp.getData().getQuestion_list().size()>0){
                                    showQuestion=true;
                                }

                            }
                        });

            }
        });
        // Offline playback expects a serialized DownloadModel under videoDownloadModel; online
        // playback uses an id of 0 when videoId is absent.
        if (getIntent().getBooleanExtra("isOffline", false)) {
            videoView.setupLocalVideoWithDownloadModel((DownloadModel) getIntent().getSerializableExtra("videoDownloadModel"));
        } else {
            videoView.setupOnlineVideoWithId(getIntent().getLongExtra("videoId", 0), getIntent().getStringExtra("token"), true);
        }
        // When the activity starts already in landscape, the fullscreen layout is applied right
        // away.
        if (isLandscape)    requestLayout(true);
    }

    @Override
    protected void requestLayout(boolean isFullscreen) {
        super.requestLayout(isFullscreen);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        if (isFullscreen) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = Utils.getScreenWidthPixels(this);
            lp.height = lp.width * 9 / 16;
        }
        videoView.setLayoutParams(lp);
        // Tells the video view's components the new fullscreen state, using the same event code
        // that the fullscreen button sends.
        videoView.sendCustomEvent(-80006, BundlePool.obtain(isFullscreen));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
        // Unsubscribing stops a late question result from reaching this destroyed activity.
        if (subscription != null)subscription.unsubscribe();

    }

}
