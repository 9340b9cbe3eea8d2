/*
 * Watches statistics of a subscribed remote stream and reports freezes through mEvents. Two paths
 * run side by side. statsUpdated looks for a long video stop or for repeated long inter-frame
 * delays, and once per enable it sends a switch count and optionally an onVideoFreeze with true. A
 * timer started by startCheck averages packet loss and decode rate over at least mWin samples
 * every 2 seconds and reports onVideoFreeze with false. Both paths stay idle while mCheck is
 * false, both read mStreamParams, which addDefaultCheckParams sets, and reset stops the timer and
 * drops all collected samples.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import android.util.Log;

import com.baijiayun.bjyrtcsdk.SFUSessionOptions;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StreamQualitySubscriber extends StreamQualityBase {

    private static final String TAG = "StreamQualitySubscriber";

    /**
     * The defaults below hold unless the constructor or parseThresholds replaces them;
     * mCheckInterval is the number of video samples isVideoCriticalFreezed needs and averages
     * over.
     */
    private int mCheckInterval = 15;
    /**
     * Average of googInterframeDelayMax at or above which video counts as critically frozen.
     */
    private int mCriticalFreezeLevel = 600;
    /**
     * Count of samples with a delay of 1000 or more (or -1) that also counts as critically frozen;
     * isVideoStopped also waits for this many stored samples.
     */
    private int mCriticalFreezeCount = 7;
    private int mVideoLostRateLevel = 20;
    private int mAudioLostRateLevel = 20;
    private int mDecodeFpsLevel = 5;
    /**
     * Number of newest video samples isVideoStopped inspects; every one of them must show zero
     * output fps.
     */
    private int mVideoStoppedCount = 10;
    /**
     * Only handed to mEvents.onSetSwitchCount when statsUpdated detects a freeze.
     */
    private int mSwitchCount = 20;
    private int mCheckReportInterval = 2 * 3;

    /**
     * Decides whether statsUpdated also calls onVideoFreeze with true after a detection.
     */
    private boolean mEnableAutoSwitchMediaServer;

    private Timer mReportTimer;

    private StreamParams mStreamParams;


    public StreamQualitySubscriber(SFUSessionOptions mSFUOptions){
        this.mCheck = true;
        if(mSFUOptions!=null) {
            this.mSFUOptions = mSFUOptions;
        }
        // Tests the field rather than the argument, so a null argument leaves whatever mSFUOptions
        // already holds.
        if( this.mSFUOptions!= null){
            this.mEnableAutoSwitchMediaServer = this.mSFUOptions.isAutoSwitchEnabled();
            if(this.mSFUOptions.getAutoSwitchThresholds()!=null) {
                this.parseThresholds(this.mSFUOptions.getAutoSwitchThresholds());
            }
            // These run after parseThresholds, so the option's frame delay replaces any freeze
            // level parsed from the threshold string.
            this.mCriticalFreezeLevel = this.mSFUOptions.getVideoFrameDelay();
            this.mVideoLostRateLevel = this.mSFUOptions.getVideoLossRate();
            this.mAudioLostRateLevel = this.mSFUOptions.getmAudioLossRate();
            this.mDecodeFpsLevel = this.mSFUOptions.getSubFrameRate();
            this.mWin = this.mSFUOptions.getWin();
        }
    }

    @Override
    public void startCheck() {
        // Only one timer is created; calling again before reset does nothing.
        if (mReportTimer == null) {
            mReportTimer = new Timer();
            Log.i(TAG, "[freeze】 onRemoteFrameFreeze new report timer! mCheck： "+mCheck);
            final long delay = 0;
            // Runs at once and then every 2000 ms on the Timer's background thread.
            final long period = (long) 2000;
            mReportTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Once statsUpdated sets mCheck to false, each tick returns here until
                    // checking is turned back on.
                    if (!mCheck) {
                        return;
                    }
                    if (isVideoFreezed() || isAudioFreezed() ) {
                        Log.i(TAG, "[freeze] onVideoFreeze mCheck： "+mCheck);
                        // Reported with false, unlike the call in statsUpdated, which passes true.
                        mEvents.onVideoFreeze(mStreamParams.getUserId(), mStreamParams.getMediaServerName(), false);
                    }
                }
            }, delay, period);
        }
    }


    @Override
    public void reset(){
        // Nulling the timer lets a later startCheck build a new one, since a cancelled
        // java.util.Timer cannot be scheduled again.
        if (mReportTimer != null) {
            mReportTimer.cancel();
            mReportTimer.purge();
            mReportTimer = null;
            Log.i(TAG, "[freeze】 onRemoteFrameFreeze...............reset mUserId: ");
        }

        // With both histories empty, every check must refill its window before it can fire again.
        mStatsContainerVideo.clear();
        mStatsContainerAudio.clear();
    }

    /**
     * Reads at least three comma-separated integers: window, freeze level and freeze count, then
     * an optional stopped count and switch count. Each value is kept only if it passes its own
     * lower bound, and Integer.valueOf throws NumberFormatException on a non-numeric field.
     */
    private void parseThresholds(String thresholdStr) {
        if (thresholdStr == null || thresholdStr.isEmpty()) {
            return;
        }
        LogUtil.i(TAG, "Enable auto switch [" + mEnableAutoSwitchMediaServer + "]" + " with [" + thresholdStr + "]");

        String thresholds[] = thresholdStr.split(",");
        if (thresholds.length < 3) {
            return;
        }
        if (Integer.valueOf(thresholds[0]) > 0) {
            mCheckInterval = Integer.valueOf(thresholds[0]);
        }
        if (Integer.valueOf(thresholds[1]) >= 400) {
            mCriticalFreezeLevel = Integer.valueOf(thresholds[1]);
        }
        // The freeze count never falls below half the window: for "10,500,3" the window is 10 and
        // the level 500, and because 3 is not above 10/2, the count becomes 5.
        if (Integer.valueOf(thresholds[2]) > mCheckInterval / 2) {
            mCriticalFreezeCount = Integer.valueOf(thresholds[2]);
        } else {
            mCriticalFreezeCount = mCheckInterval / 2;
        }
        if (thresholds.length >= 4 && Integer.valueOf(thresholds[3]) > 0) {
            mVideoStoppedCount = Integer.valueOf(thresholds[3]);
        }
        // A switch count of 20 or less is ignored and the default kept.
        if (thresholds.length >= 5 && Integer.valueOf(thresholds[4]) > 20) {
            mSwitchCount = Integer.valueOf(thresholds[4]);
        }

        Log.d(TAG, "parseThreshold finished and mCheckInterval is [" + mCheckInterval + "]" +
                ";mVideoFreezeLevelThreshold is[" + mCriticalFreezeLevel + "]" +
                ";mVideoFreezeCount is [" + mCriticalFreezeCount + "]" +
                "; mVideoStoppedCount is [" + mVideoStoppedCount + "]");
    }

    /*
    * Checks whether the output frame rate stayed at zero over the last
    * mVideoStoppedCount samples while almost no bytes were received.
    * */
    private boolean isVideoStopped() {
        // Waits for mCriticalFreezeCount samples, not mVideoStoppedCount; if fewer non-null
        // samples than mVideoStoppedCount exist, the walk never reaches the count and the result
        // is false.
        if (mStatsContainerVideo.size() < mCriticalFreezeCount ) {
            return false;
        }

        int lastFpsOut = 0;
        int averageBitrate = 0;
        int i_bytesReceived = 0;
        int i_freezingfps = 0;
        int nSecCount = 0;
        int nStartByteCount = 0;
        String sFieldName = null;
        String sFieldValue = null;

        // Walks from the newest sample backwards, skipping null entries without counting them.
        for (int i = mStatsContainerVideo.size() - 1; i >= 0; i--) {
            Map<String, String> map = mStatsContainerVideo.get(i);
            if (map == null) {
                continue;
            }
            // calc freezing fps
            sFieldName = "googFrameRateOutput";
            sFieldValue = map.get(sFieldName);
            // A missing or empty fps value is not counted as frozen.
            if (sFieldValue != null && !sFieldValue.isEmpty() && Integer.parseInt(sFieldValue) == 0) {
                i_freezingfps++;
            }
            // The newest sample supplies the end byte count for the bitrate estimate.
            if (i == mStatsContainerVideo.size() - 1) {
                // Last fps_output and received bytes
                sFieldName = "bytesReceived";
                sFieldValue = map.get(sFieldName);
                if (sFieldValue != null && !sFieldValue.isEmpty()) {
                    i_bytesReceived = Integer.parseInt(sFieldValue);
                }
                sFieldName = "googFrameRateOutput";
                sFieldValue = map.get(sFieldName);
                if (sFieldValue != null && !sFieldValue.isEmpty()) {
                    lastFpsOut = Integer.parseInt(sFieldValue);
                }
            }
            nSecCount++;
            // The sample at which the count reaches mVideoStoppedCount supplies the start byte
            // count and ends the walk, so exactly that many samples are inspected; because each
            // one was checked for zero fps above, all of them must be frozen to pass.
            if(nSecCount >= mVideoStoppedCount) {
                if(nStartByteCount==0){
                    sFieldName = "bytesReceived";
                    sFieldValue = map.get(sFieldName);
                    if (sFieldValue != null && !sFieldValue.isEmpty()) {
                        nStartByteCount = Integer.parseInt(sFieldValue);
                    }
                    break;
                }
            }

        }
        if(nSecCount != 0 && nSecCount >= mVideoStoppedCount ){
            // Bytes per sample, then integer division by 1024, so fewer than 1024 bytes per sample
            // gives 0 before Util.Decimal2 and the factor 8. For example, 30720 newest and 10240
            // start bytes over 10 samples give 2048, then 2.
            averageBitrate = i_bytesReceived - nStartByteCount;
            averageBitrate = averageBitrate / nSecCount;
            averageBitrate = (int) Util.Decimal2(averageBitrate / 1024)*8; // kbps
            Log.d(TAG, "Last fps_output:" + lastFpsOut + ", "
                    + "average received bitrate:" + averageBitrate + "kbps, " + "freezed fps:" + i_freezingfps);
            if (i_freezingfps >= mVideoStoppedCount && averageBitrate < 5) {
                LogUtil.w(TAG, "##### VIDEO STOPPED FOR A LONG TIME #####");
                // Clearing on a detection means another stop needs a full new window before it is
                // reported.
                mStatsContainerVideo.clear();
                return true;
            }
        }
        return false;
    }

    /*
    * Checks the average inter-frame delay and the number of long delays
    * over the last mCheckInterval samples.
    * */
    private boolean isVideoCriticalFreezed(int nInterFrameLevel, int nInterFrameCount) {
        // Needs mCheckInterval stored samples, though only samples carrying googInterframeDelayMax
        // count towards the window.
        if (mStatsContainerVideo.size() < mCheckInterval ) {
            return false;
        }

        int lastInterFrameDelay = 0;
        int averageInterFrameDelay = 0;
        int averageBitrate = 0;
        int i_bytesReceived = 0;
        int nSecCount = 0;
        int nStartByteCount = 0;
        int videoFreezeCount = 0;
        String sFieldName = null;
        String sFieldValue = null;

        for (int i = mStatsContainerVideo.size() - 1; i >= 0; i--) {
            Map<String, String> map = mStatsContainerVideo.get(i);
            if (map == null) {
                continue;
            }
            // accumulate inter-frame delay
            sFieldName = "googInterframeDelayMax";
            sFieldValue = map.get(sFieldName);
            if (sFieldValue != null && !sFieldValue.isEmpty()) {
                int interframeDelay = Integer.parseInt(sFieldValue);
                // The newest sample's byte count is read only when that sample also has an
                // inter-frame delay.
                if (i == mStatsContainerVideo.size() - 1) {
                    // Last interframe delay and received bytes
                    sFieldName = "bytesReceived";
                    sFieldValue = map.get(sFieldName);
                    if (sFieldValue != null && !sFieldValue.isEmpty()) {
                        i_bytesReceived = Integer.parseInt(sFieldValue);
                    }
                    lastInterFrameDelay = interframeDelay;
                }
                // update delay when not receiving frame for a long time.
                if (interframeDelay == -1) {
                    interframeDelay = 1001;
                }

                averageInterFrameDelay += interframeDelay;
                nSecCount++;
                if (interframeDelay >= 1000 || interframeDelay == -1) {
                    videoFreezeCount++;
                }
            }

            // Reaching mCheckInterval counted samples takes the start byte count from that sample
            // and stops the walk.
            if(nSecCount >= mCheckInterval) {
                if(nStartByteCount==0){
                    sFieldName = "bytesReceived";
                    sFieldValue = map.get(sFieldName);
                    if (sFieldValue != null && !sFieldValue.isEmpty()) {
                        nStartByteCount = Integer.parseInt(sFieldValue);
                    }
                    break;
                }
            }

        }
        if(nSecCount != 0 && nSecCount >= mCheckInterval ){
            averageInterFrameDelay /= nSecCount;
            averageBitrate = i_bytesReceived - nStartByteCount;
            averageBitrate = averageBitrate / nSecCount;
            averageBitrate = (int) Util.Decimal2(averageBitrate / 1024)*8; // kbps
            Log.d(TAG, "Last InterFrame:" + lastInterFrameDelay + ", average InterFrame("+mCheckInterval+"s):" + averageInterFrameDelay
                    + ", video freeze count:" + videoFreezeCount + ", average bitrate: " + averageBitrate + "kbps " + "   uid="+mStreamParams.getUserId());
            // Either threshold suffices, but only while bytes still arrive. With window 15, level
            // 600 and count 7, seven delays of -1 and eight of 100 average 7807/15 = 520, below
            // 600, yet the seven freezes meet the count.
            if ((averageInterFrameDelay >= nInterFrameLevel
                    || videoFreezeCount >= nInterFrameCount ) && averageBitrate > 0) {
                mStatsContainerVideo.clear();
                LogUtil.w(TAG, "##### INTERMITTENT VIDEO FREEZED FOR A LONG TIME #####");
                return true;
            }
        }
        return false;
    }

     /**
      * Called from the timer task; the body is synchronized on this instance.
      */
     boolean isVideoFreezed() {
        // analyze averaged lost rate and fps
        synchronized (this) {
            // Needs mWin samples, then scans every stored sample from oldest to newest.
            if (mStatsContainerVideo.size() >= mWin) {
                double lostRateSum = 0;
                double averLostRate;
                float averDecodeFps;
                int nDecodeFpsSum = 0;
                int nDecodeFps;
                int nPacketsLost;
                int nPacketsReceived;
                int nCount = 0;
                String sFieldName = null;
                String sFieldValue = null;
                for (int i = 0; i < mStatsContainerVideo.size()
                        && i != mStatsContainerVideo.size(); i++) {
                    Map<String, String> statsContainer = mStatsContainerVideo
                            .get(i);
                    sFieldName = "googFrameRateDecoded";
                    sFieldValue = statsContainer.get(sFieldName);
                    // Each sample must carry googFrameRateDecoded, packetsLost and packetsReceived
                    // as integers; Integer.parseInt throws on a missing or non-numeric value.
                    nDecodeFps = Integer.parseInt(sFieldValue);// fps
                    sFieldName = "packetsLost";
                    sFieldValue = statsContainer.get(sFieldName);
                    nPacketsLost = Integer.parseInt(sFieldValue);
                    sFieldName = "packetsReceived";
                    sFieldValue = statsContainer.get(sFieldName);
                    nPacketsReceived = Integer.parseInt(sFieldValue);
                    // Samples with no packets received add to neither sum.
                    if (nPacketsReceived > 0) {
                        // The true argument marks video; a negative result keeps the sample out of
                        // the loss sum.
                        double lost = calcLostRate(nPacketsReceived, nPacketsLost, true);
                        if (lost >= 0) {
                            lostRateSum += lost;
                            nCount++;
                            Log.i(TAG, "onComplete video nPacketsLost: "
                                    + nPacketsLost + " nPacketsReceived: "
                                    + nPacketsReceived + " lostrate: "
                                    + lost + " nDecodeFps: " + nDecodeFps + " index: " + i);
                        }
                        // Decode fps is summed for every sample with packets, yet both sums are
                        // later divided by nCount, the number of samples with a non-negative loss
                        // rate.
                        nDecodeFpsSum += nDecodeFps;
                    }
                }
                if (nCount == 0) return false;
                averLostRate = lostRateSum / nCount;
                averDecodeFps = ((float) nDecodeFpsSum) / nCount;
                Log.i(TAG, "[SFUSession] averLostRate: "
                        + averLostRate + " averDecodeFps: "+ averDecodeFps + " nCount: "+ nCount);
                // Either high average loss or a low average decode rate counts as frozen; losses
                // of 10, 20 and 30 average 20, which meets a level of 20.
                if( averLostRate >= mVideoLostRateLevel
                        || averDecodeFps < mDecodeFpsLevel) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

     /**
      * Same loss averaging as the video check, on audio samples with the audio flag; null samples
      * are skipped, and unlike isVideoFreezed this is not synchronized.
      */
     boolean isAudioFreezed() {
        if (mStatsContainerAudio.size() < mWin) {
            return false;
        }
        double averLostRate;
        int nPacketsLost;
        int nPacketsReceived;
        int nCount = 0;
        double lostRateSum = 0;
        for (int i = 0; i < mStatsContainerAudio.size(); i++) {
            Map<String, String> stats = mStatsContainerAudio.get(i);
            if (stats == null)
                continue;
            // Integer.parseInt throws NumberFormatException when a sample lacks either packet
            // field.
            nPacketsLost = Integer.parseInt(stats.get("packetsLost"));
            nPacketsReceived = Integer.parseInt(stats.get("packetsReceived"));
            if (nPacketsReceived > 0) {
                double lost = calcLostRate(nPacketsReceived,nPacketsLost, false);
                if (lost >= 0) {
                    lostRateSum += lost;
                    nCount++;
                }
            }
        }
        if (nCount == 0) return false;
        averLostRate = (lostRateSum / nCount);
        return averLostRate >= mAudioLostRateLevel ;
    }

    /**
     * The stop check runs first, so the critical-freeze check runs only when video is not stopped;
     * that check and the event calls read mStreamParams, so addDefaultCheckParams must have run.
     */
    @Override
    protected void statsUpdated(boolean isAudio, boolean bExternal ) {
        if (mCheck && bExternal && (isVideoStopped() || isVideoCriticalFreezed(mCriticalFreezeLevel, mCriticalFreezeCount))) {
            // Clearing mCheck makes this fire once and also idles the timer task until checking is
            // turned back on.
            mCheck = false;
            if(mEvents!=null) {
                // The switch count is sent whether or not auto switching is enabled.
                mEvents.onSetSwitchCount(mSwitchCount,mStreamParams.getUserId());
                if (mEnableAutoSwitchMediaServer) {
                    mEvents.onVideoFreeze(mStreamParams.getUserId(), mStreamParams.getMediaServerName(), true);
                }
            }
        }
    }

    /**
     * Stores the parameters the checks and events read, then passes the video-attached flag to
     * toggleCheck.
     */
    @Override
    public void addDefaultCheckParams(StreamParams params) {
        Log.d(TAG,"check  == ?"+params.isVideoAttach()+" and uid = "+params.getUserId());
        mStreamParams = params;
        toggleCheck(params.isVideoAttach());
    }

    @Override
    public void changeCheckStatus(StreamParams params){
        // The clear depends on the parameters stored earlier, not the new ones, and needs
        // mStreamParams already set.
        if (mStatsContainerVideo!=null && mStreamParams.isVideoAttach()) {
            mStatsContainerVideo.clear();
        }
        Log.d(TAG, "[enableCheck()] The video is " + params.isVideoAttach() + " and audio is " + params.isAudioAttach());
        toggleCheck(params.isVideoAttach());
    }

    @Override
    public void changeCheckStatus(boolean videoOnly){
        // History is dropped only when checking turns from off to on, so the checks start again
        // from an empty window.
        if(videoOnly && !mCheck && mStatsContainerVideo!=null){
            mStatsContainerVideo.clear();
        }
        this.mCheck = videoOnly;
    }
}
