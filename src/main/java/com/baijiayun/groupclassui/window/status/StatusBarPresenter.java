/*
 * Presenter for the status bar. subscribe waits for a true EnterRoomSuccess event before it reads
 * the room title and opens two loss-rate streams that feed the view. Upstream loss is read per
 * event from the video or the audio stats, depending on whether the recorder has video attached.
 * Downstream loss is averaged over one-second batches. Both values are graded against
 * partner-config thresholds. The help, setting and exit actions only publish true on router
 * subjects. setRouter must run before subscribe, and destroy disposes the three subscriptions
 * before it drops the router.
 */
package com.baijiayun.groupclassui.window.status;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 状态栏
 */

public class StatusBarPresenter implements StatusBarContract.Presenter {
    private StatusBarContract.View view;
    private IRouter iRouter;
    private Disposable disposableOfClassEnterStatus;
    private Disposable disposableOfUpLinkLossRate;
    private Disposable disposableOfDownLinkLossRate;


    StatusBarPresenter(StatusBarContract.View view) {
        this.view = view;
    }


    @Override
    public void subscribe() {

        // initData needs an entered room, so stream setup is deferred until EnterRoomSuccess
        // carries true; false values are dropped by the filter.
        disposableOfClassEnterStatus = iRouter.getSubjectByKey(EventKey.EnterRoomSuccess)
                .ofType(Boolean.class)
                .filter(Boolean::booleanValue)
                .subscribe(aBoolean -> {
                    initData();
                });

    }

    private void initData() {

        view.showClassName(iRouter.getLiveRoom().getRoomTitle());
        disposableOfUpLinkLossRate = iRouter.getLiveRoom().getRecorder().getObservableOfUpPacketLossRate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stats -> {
                    // The recorder is fetched again on each event, and a null recorder skips that
                    // update instead of throwing.
                    LPRecorder recorder = iRouter.getLiveRoom().getRecorder();
                    if (null == recorder) return;

                    double lossRate = 0;
                    // With video attached, the video send-loss rate is shown; otherwise the audio
                    // one is shown, so an audio-only user sees audioPacketsLostRateSent.
                    if (recorder.isVideoAttached())
                        lossRate = stats.videoPacketsLostRateSent;
                    else
                        lossRate = stats.audioPacketsLostRateSent;

                    view.showUpLinkLossRate(lossRate, getNetworkQuality(lossRate));
                });


        // Events are grouped into one-second windows and empty windows are filtered out, so the
        // average below never divides by zero. Only each remote stream's received video loss rate
        // counts.
        disposableOfDownLinkLossRate = iRouter.getLiveRoom().getPlayer().getObservableOfDownLinkLossRate()
                .buffer(1, TimeUnit.SECONDS)
                .filter(stats -> stats.size() > 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stats -> {
                    double sum = 0;
                    for (BJYRtcEventObserver.RemoteStreamStats stat : stats) {
                        sum += stat.receivedVideoLostRate;
                    }
                    // Plain mean of the batch, e.g. three stats of 1.0, 2.0 and 6.0 in one second
                    // give 3.0.
                    double lossRate = sum / (double) stats.size();
                    view.showDownLinkLossRate(lossRate, getNetworkQuality(lossRate));

                });


    }


    @Override
    public void help() {
        // The presenter opens nothing itself; whoever listens on these subjects reacts to the true
        // value.
        iRouter.getSubjectByKey(EventKey.HelpWindow).onNext(true);
    }

    @Override
    public void setting() {
        iRouter.getSubjectByKey(EventKey.SettingWindow).onNext(true);
    }

    @Override
    public void exit() {
        iRouter.getSubjectByKey(EventKey.CloseDialog).onNext(true);
    }

    @Override
    public void setRouter(IRouter iRouter) {
        this.iRouter = iRouter;
    }

    @Override
    public void destroy() {
        // Subscriptions are disposed before the router is cleared, so no stream callback can run
        // against a null iRouter.
        RxUtil.dispose(disposableOfClassEnterStatus);
        RxUtil.dispose(disposableOfUpLinkLossRate);
        RxUtil.dispose(disposableOfDownLinkLossRate);
        iRouter = null;

    }


    /**
     * Reads indices 0 to 2 of the partner-config list, so it needs at least three ascending
     * entries. Comparisons are strict: with levels [1, 5, 10], 0.5 is EXCELLENT, 5.0 is BAD
     * because 5 < 5 fails, and 12 is TERRIBLE.
     */
    private LPConstants.MediaNetworkQuality getNetworkQuality(double packetLossRate) {
        List<Integer> list = iRouter.getLiveRoom().getPartnerConfig().packetLossRate.packetLossRateLevel;
        if (packetLossRate < list.get(0)) { // 网络质量优秀
            return LPConstants.MediaNetworkQuality.EXCELLENT;
        } else if (packetLossRate < list.get(1)) { // 网络质量一般
            return LPConstants.MediaNetworkQuality.GOOD;
        } else if (packetLossRate < list.get(2)) { // 网络质量较差
            return LPConstants.MediaNetworkQuality.BAD;
        } else { // 网络质量极差
            return LPConstants.MediaNetworkQuality.TERRIBLE;
        }
    }


}
