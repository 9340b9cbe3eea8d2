/*
 * A built player decodes and draws no media, unlike the SDK's: getCurrentPosition() is a counter
 * moved only by main-looper ticks, so nothing ever buffers or stalls it.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.error.PlayerError;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in (VOD player SDK, not served) for the player, a device that is not rebuilt: it decodes
 * no media. It gets the video item through PlayerDataLoader (or a local file's download model),
 * and once play() is asked (before or after the item is there) plays it on the main looper's
 * clock, one second a tick, reporting its states, position and seeks to its listeners.
 */
public class VideoPlayerFactory {
    public static class Builder {
        private boolean backgroundAudio;
        private boolean looping;
        private boolean breakPointPlay;
        private Context context;
        private Lifecycle lifecycle;

        public Builder setSupportBackgroundAudio(boolean support) {
            backgroundAudio = support;
            return this;
        }

        public Builder setSupportLooping(boolean support) {
            looping = support;
            return this;
        }

        public Builder setSupportBreakPointPlay(boolean support) {
            breakPointPlay = support;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** The viewer, for the server's statistics (not kept by this stand-in). */
        public Builder setUserInfo(String userName, String userId) {
            return this;
        }

        /** The player pauses with its screen (unless it plays in the background) and is released with it. */
        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public IBJYVideoPlayer build() {
            DevicePlayer player = new DevicePlayer(this);
            if (lifecycle != null) lifecycle.addObserver(player);
            return player;
        }
    }

    static final class DevicePlayer implements IBJYVideoPlayer, LifecycleEventObserver {
        /** Break points: where each video was left, by its source. */
        private static final Map<String, Integer> BREAK_POINTS = new ConcurrentHashMap<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable tick = this::tick;
        private final Builder settings;
        private final List<OnPlayingTimeChangeListener> timeListeners = new CopyOnWriteArrayList<>();
        private final List<OnPlayerStatusChangeListener> statusListeners = new CopyOnWriteArrayList<>();
        private final List<OnPlayerErrorListener> errorListeners = new CopyOnWriteArrayList<>();
        private final List<OnSeekCompleteListener> seekListeners = new CopyOnWriteArrayList<>();
        private PlayerStatus status = PlayerStatus.STATE_IDLE;
        private String source;
        private int position;
        private int duration;
        private boolean pausedWithScreen;
        private boolean playWhenReady;
        /** When the next second is up, on the main looper's clock (ticks don't drift with the work between them). */
        private long nextTick;
        private Disposable loading;

        DevicePlayer(Builder settings) {
            this.settings = settings;
        }

        @Override
        public void setupOnlineVideoWithId(long videoId, String token) {
            stopSource();
            loading = new PlayerDataLoader(PBUtils.getUAString(settings.context)).loadVideoItem(videoId, token, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setupOnlineVideoWithVideoItem, e -> fail(new PlayerError(PBUtils.convertException(e).getMessage())));
        }

        @Override
        public void setupOnlineVideoWithVideoItem(VideoItem item) {
            prepare(item.cdnList != null && !item.cdnList.isEmpty() ? item.cdnList.get(0).url : item.url, item.duration);
        }

        @Override
        public void setupLocalVideoWithDownloadModel(DownloadModel model) {
            setupLocal(new File(model.targetFolder, model.targetName), model.videoDuration);
        }

        @Override
        public void setupLocalVideoWithFilePath(String path) {
            setupLocal(new File(path), 0);
        }

        private void setupLocal(File file, int duration) {
            if (!file.isFile()) {
                fail(new PlayerError("视频文件不存在"));
                return;
            }
            prepare(file.getPath(), duration);
        }

        private void prepare(String source, int duration) {
            stopSource();
            this.source = source;
            this.duration = duration;
            Integer breakPoint = settings.breakPointPlay ? BREAK_POINTS.get(source) : null;
            position = breakPoint == null ? 0 : breakPoint;
            setStatus(PlayerStatus.STATE_PREPARED);
            if (playWhenReady) play();
        }

        @Override
        public void play() {
            playWhenReady = true;
            if (source == null || status == PlayerStatus.STATE_STARTED || status == PlayerStatus.STATE_ERROR) return;
            if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) position = 0;
            setStatus(PlayerStatus.STATE_STARTED);
            reportTime();
            nextTick = SystemClock.uptimeMillis() + 1000;
            handler.postAtTime(tick, nextTick);
        }

        @Override
        public void pause() {
            playWhenReady = false;
            if (status != PlayerStatus.STATE_STARTED) return;
            handler.removeCallbacks(tick);
            setStatus(PlayerStatus.STATE_PAUSED);
        }

        @Override
        public void seek(int position) {
            if (source == null) return;
            this.position = Math.max(0, Math.min(position, duration));
            reportTime();
            // Seek completes at once on the caller's thread, so onSeekComplete arrives before
            // seek() returns; a decoding player reports it later, once its stream has actually
            // moved.
            for (OnSeekCompleteListener l : seekListeners) l.onSeekComplete();
        }

        private void tick() {
            position++;
            reportTime();
            if (position < duration) {
                nextTick += 1000;
                handler.postAtTime(tick, nextTick);
                return;
            }
            BREAK_POINTS.remove(source);
            setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
            if (settings.looping) play();
        }

        @Override
        public void release() {
            stopSource();
            source = null;
            playWhenReady = false;
            status = PlayerStatus.STATE_IDLE;
            if (settings.lifecycle != null) settings.lifecycle.removeObserver(this);
        }

        private void stopSource() {
            handler.removeCallbacks(tick);
            if (loading != null) loading.dispose();
            if (settings.breakPointPlay && source != null && status != PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                BREAK_POINTS.put(source, position);
            }
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_PAUSE && !settings.backgroundAudio && status == PlayerStatus.STATE_STARTED) {
                pause();
                pausedWithScreen = true;
            } else if (event == Lifecycle.Event.ON_RESUME && pausedWithScreen) {
                pausedWithScreen = false;
                play();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                release();
            }
        }

        private void fail(PlayerError error) {
            handler.removeCallbacks(tick);
            setStatus(PlayerStatus.STATE_ERROR);
            for (OnPlayerErrorListener l : errorListeners) l.onError(error);
        }

        private void setStatus(PlayerStatus status) {
            this.status = status;
            for (OnPlayerStatusChangeListener l : statusListeners) l.onStatusChange(status);
        }

        private void reportTime() {
            for (OnPlayingTimeChangeListener l : timeListeners) l.onPlayingTimeChange(position, duration);
        }

        @Override
        public int getCurrentPosition() {
            return position;
        }

        @Override
        public PlayerStatus getPlayerStatus() {
            return status;
        }

        @Override
        public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
            timeListeners.add(listener);
        }

        @Override
        public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
            statusListeners.add(listener);
        }

        @Override
        public void addOnPlayerErrorListener(OnPlayerErrorListener listener) {
            errorListeners.add(listener);
        }

        @Override
        public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
            seekListeners.add(listener);
        }
    }
}
