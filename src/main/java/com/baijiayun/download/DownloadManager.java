/*
 * Manages offline downloads of single videos and playback recordings. Each download's
 * DownloadModel is stored as JSON in an MMKV store keyed by videoId; ModelTask objects are rebuilt
 * from that store on load, and new ones are created from metadata fetched through a
 * UserAgentSession. Call setTargetFolder, then loadDownloadInfo, before any new*DownloadTask call,
 * because loading creates mDataLoader, kv and modelList, which task creation and TaskModelListener
 * use. Loading first migrates older data: a legacy cache file set under cache_info, and once per
 * store the entries of MMKV's default instance. All tasks share one listener, which keeps
 * modelList and the store in step whenever a model is saved or removed.
 */
package com.baijiayun.download;

import sdk.core.download.DefinitionUtils;
import sdk.core.download.ModelListener;
import sdk.core.download.ModelTask;
import sdk.core.download.CacheManager;
import sdk.core.data.loader.UserAgentSession;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.constant.FileType;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.util.LPObservable;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.PlayItem;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.util.NetUtils;
import com.baijiayun.videoplayer.util.Utils;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    /**
     * Created by loadDownloadInfo and null until then, so the new*DownloadTask methods cannot be
     * used before loading.
     */
    public UserAgentSession mDataLoader;
    /**
     * Key under which CacheManager holds the legacy model list; its md5 followed by "0" or "1"
     * also names the legacy cache files on disk.
     */
    public static final String DEFAULT_CACHE_KEY = "default";
    public static final String CACHE_SUB_FOLDER = "cache_info";
    /**
     * Store id used whenever an empty or null MMKV id is passed.
     */
    public static final String MMKV_BAIJIAYUN = "mmkv_baijiayun";
    public Context context;
    public ExecutorService defaultThreadPool;
    public String targetFolder;
    /**
     * Set at the start of loading, so every later call that does not force a reload returns at
     * once.
     */
    public boolean isDownloadInfoLoaded = false;
    /**
     * Order is priority: the first entry the fetched metadata offers is chosen. For example, if
     * 720P is missing but SHD is present, SHD wins. Audio is last, so it is used only when no
     * listed video definition exists.
     */
    public List<VideoDefinition> preferredDefinitionList = new ArrayList<>(
            Arrays.asList(VideoDefinition._720P, VideoDefinition.SHD, VideoDefinition.HD, VideoDefinition.SD,
                    VideoDefinition._1080P, VideoDefinition.Audio));
    /**
     * One shared instance is attached to every task, so all model saves and removals go through
     * the same modelList and kv.
     */
    public TaskModelListener globalInternalListener = new TaskModelListener();

    /**
     * Synchronized wrapper; the creation methods hold its lock while scanning for an existing
     * task.
     */
    public List<DownloadTask> taskList = Collections.synchronizedList(new ArrayList<>());
    public NetChangeReceiver netChangeReceiver;
    public OnNetChangeListener onNetChangeListener;

    public CacheManager cacheManager;
    /**
     * Holds every model read from the store, cancelled ones included, and is replaced by a fresh
     * list on each load.
     */
    public List<DownloadModel> modelList;

    public MMKV kv;

    public static DownloadManager instance;

    /**
     * Keeps only the application context, so the manager can outlive the Context passed in.
     * JsonUtils is initialised here, before any model is parsed or written.
     */
    public DownloadManager(Context context) {
        defaultThreadPool = Executors.newCachedThreadPool();
        JsonUtils.init();
        this.context = context.getApplicationContext();
        cacheManager = CacheManager.getInstance();
    }

    /**
     * Only the first call's context is used; on later calls the argument is ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Tasks receive the pool when they are built, so a new pool affects only tasks created or
     * loaded after this call.
     */
    public void setExecutorService(ExecutorService defaultThreadPool) {
        this.defaultThreadPool = defaultThreadPool;
    }

    /**
     * Must be non-empty before loadDownloadInfo, which throws otherwise. New tasks copy this
     * value, and reused tasks have their folder overwritten with it.
     */
    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /**
     * Stored by reference and used by every overload that takes no explicit definition list.
     */
    public void setPreferredDefinitionList(List<VideoDefinition> preferredDefinitionList) {
        this.preferredDefinitionList = preferredDefinitionList;
    }

    /**
     * Uses no forced reload, the default store id and no encryption key.
     */
    public void loadDownloadInfo() {
        loadDownloadInfo(false);
    }

    public void loadDownloadInfo(boolean forceReloadDownloadInfo) {
        loadDownloadInfo("", forceReloadDownloadInfo);
    }

    /**
     * Passes an empty crypt key, which opens the store unencrypted.
     */
    public void loadDownloadInfo(String mmkvID, boolean forceReloadDownloadInfo) {
        loadDownloadInfo(mmkvID, "", forceReloadDownloadInfo);
    }

    /**
     * Migrates legacy data, opens the store, reads every model, then builds one task per model
     * that is not cancelled.
     */
    public void loadDownloadInfo(String mmkvID, String cryptKey, boolean forceReloadDownloadInfo) {
        if (isDownloadInfoLoaded && !forceReloadDownloadInfo) {
            return;
        }
        isDownloadInfoLoaded = true;
        if (TextUtils.isEmpty(targetFolder)) {
            throw new RuntimeException("targetFolder is null");
        }
        if (TextUtils.isEmpty(mmkvID)) {
            mmkvID = MMKV_BAIJIAYUN;
        }
        // Joins the folder and the subfolder with exactly one separator: "/data/dl/" and
        // "/data/dl" both give "/data/dl/cache_info".
        upgrade(new File(targetFolder.endsWith("/") ? (targetFolder + CACHE_SUB_FOLDER) : (targetFolder + File.separator + CACHE_SUB_FOLDER)), cryptKey, mmkvID);

        mDataLoader = new UserAgentSession(PBUtils.getUAString(context));
        mDataLoader.setMode(1);

        // Opens the store with the same id and key that upgrade wrote to, so migrated entries are
        // visible here.
        if (!TextUtils.isEmpty(cryptKey)) {
            kv = MMKV.mmkvWithID(mmkvID, cryptKey);
        } else {
            kv = MMKV.mmkvWithID(mmkvID);
        }

        transferMMKVDefault(kv);
        // Clearing the list and replacing modelList means a forced reload rebuilds everything from
        // the store, dropping tasks held in memory.
        taskList.clear();
        modelList = new CopyOnWriteArrayList<>();
        // For an empty store this leaves both taskList and modelList empty.
        if (kv.allKeys() == null) {
            return;
        }
        for (String key : kv.allKeys()) {
            // This key holds the migration flag as a boolean, not model JSON, so it is not parsed.
            if (key.equals("need_transfer")) {
                continue;
            }
            DownloadModel model = JsonUtils.fromJson(kv.getString(key, ""), DownloadModel.class);
            modelList.add(model);
        }
        // Cancelled models stay in modelList but get no task.
        for (DownloadModel parsedDataBean : modelList) {
            if (parsedDataBean.status == TaskStatus.Cancel) continue;
            resumeStatusFromProcessKilled(parsedDataBean);
            ModelTask task = new ModelTask(parsedDataBean);
            task.setExecutor(defaultThreadPool);
            task.setListener(globalInternalListener);
            DownloadModel model = parsedDataBean;
            // Every unfinished model in the chain takes its progress from the file's current size
            // on disk. A missing file reports length 0.
            while (model != null) {
                if (model.status != TaskStatus.Finish) {
                    model.downloadLength = new File(model.targetFolder, model.targetName).length();
                }
                model = model.nextModel;
            }
            taskList.add(task);
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void deleteDiskCacheFile(String targetFolder) {
        String cacheKey = Utils.md5(DEFAULT_CACHE_KEY);
        String path0 = (targetFolder.endsWith("/")) ? targetFolder + cacheKey + "0" : targetFolder + File.separator + cacheKey + "0";
        String path1 = (targetFolder.endsWith("/")) ? targetFolder + cacheKey + "1" : targetFolder + File.separator + cacheKey + "1";
        File file0 = new File(path0);
        File file1 = new File(path1);
        if (file0.exists()) {
            file0.delete();
        }
        if (file1.exists()) {
            file1.delete();
        }
    }

    /**
     * Only the "0" file is checked; its presence alone decides whether a migration runs.
     */
    private boolean isDiskCacheFileExist(String targetFolder) {
        String cacheKey = Utils.md5(DEFAULT_CACHE_KEY);
        String path0 = (targetFolder.endsWith("/")) ? targetFolder + cacheKey + "0" : targetFolder + File.separator + cacheKey + "0";
        File file0 = new File(path0);
        return file0.exists();
    }

    /**
     * One-time copy from MMKV's default instance into kv. The flag defaults to true, so the copy
     * runs on the first load of each store id. Every exit path sets the flag false, so it never
     * runs again for that store.
     */
    private void transferMMKVDefault(MMKV kv) {
        boolean isNeedTransfer = kv.getBoolean("need_transfer", true);
        if (!isNeedTransfer)
            return;

        // Location of the default instance's data file under the app files dir; if it is absent
        // there is nothing to copy.
        String path = context.getFilesDir() + "/mmkv/mmkv.default";
        if (!new File(path).exists()) {
            kv.encode("need_transfer", false);
            return;
        }
        MMKV mmkvDefault = MMKV.defaultMMKV();
        if (mmkvDefault.allKeys() == null) {
            kv.encode("need_transfer", false);
            return;
        }
        for (String key : mmkvDefault.allKeys()) {
            try {
                String jsonString = mmkvDefault.getString(key, "");
                //先校验能否解析为 DownloadModel
                JsonUtils.fromJson(jsonString, DownloadModel.class);
                // The raw string is copied unchanged under the same key, overwriting any entry kv
                // already has for that key.
                kv.encode(key, jsonString);
            } catch (Exception e) {
                //跳过无法解析的数据
            }
        }
        kv.encode("need_transfer", false);
    }

    /**
     * Copies the legacy list in absolutePath into an unencrypted store, keyed by videoId, then
     * deletes the legacy files so the copy is not repeated. Two models with the same videoId leave
     * only the later one.
     */
    private void upgradeDefault(String mmkvID, String absolutePath) {
        if (!isDiskCacheFileExist(absolutePath)) {
            return;
        }
        cacheManager.load(absolutePath);
        List<DownloadModel> list = new CopyOnWriteArrayList<>(
                cacheManager.get(DEFAULT_CACHE_KEY, new TypeToken<List<DownloadModel>>() {
                }));
        MMKV kv = MMKV.mmkvWithID(mmkvID);
        for (DownloadModel model : list) {
            kv.encode(String.valueOf(model.videoId), JsonUtils.toJson(model));
        }
        deleteDiskCacheFile(absolutePath);
    }

    @SuppressWarnings("unused")
    public void upgrade() {
        String mmkID = MMKV_BAIJIAYUN;
        String absolutePath = context.getFilesDir().getAbsolutePath() + File.separator + CACHE_SUB_FOLDER;
        upgradeDefault(mmkID, absolutePath);
    }

    public void upgrade(String mmkvID) {
        // The id serves both as a folder name and as the store id, for example
        // filesDir/abc/cache_info goes into store "abc".
        String absolutePath = context.getFilesDir().getAbsolutePath() + File.separator + mmkvID + File.separator + CACHE_SUB_FOLDER;
        if (!isDiskCacheFileExist(absolutePath)) {
            return;
        }
        cacheManager.load(absolutePath);
        List<DownloadModel> list = new CopyOnWriteArrayList<>(
                cacheManager.get(DEFAULT_CACHE_KEY, new TypeToken<List<DownloadModel>>() {
                }));
        MMKV kv = MMKV.mmkvWithID(mmkvID);
        for (DownloadModel model : list) {
            kv.encode(String.valueOf(model.videoId), JsonUtils.toJson(model));
        }
        deleteDiskCacheFile(absolutePath);
    }

    public void upgrade(File targetFolder, String mmkvID) {
       // Migrates into an unencrypted store.
       upgrade(targetFolder, "", mmkvID);
    }

    /**
     * Used by loadDownloadInfo. An empty id falls back to MMKV_BAIJIAYUN, and a non-empty cryptKey
     * opens the store encrypted.
     */
    public void upgrade(File targetFolder, String cryptKey, String mmkvID) {
        String absolutePath = targetFolder.getAbsolutePath();
        if (!isDiskCacheFileExist(absolutePath)) {
            return;
        }
        cacheManager.load(absolutePath);
        List<DownloadModel> list = new CopyOnWriteArrayList<>(
                cacheManager.get(DEFAULT_CACHE_KEY, new TypeToken<List<DownloadModel>>() {
                }));
        MMKV kv;
        if (TextUtils.isEmpty(mmkvID)) mmkvID = MMKV_BAIJIAYUN;

        if (TextUtils.isEmpty(cryptKey)) {
            kv = MMKV.mmkvWithID(mmkvID);
        } else {
            kv = MMKV.mmkvWithID(mmkvID, cryptKey);
        }

        for (DownloadModel model : list) {
            kv.encode(String.valueOf(model.videoId), JsonUtils.toJson(model));
        }
        deleteDiskCacheFile(absolutePath);
    }

    public Observable<DownloadTask> newPlaybackDownloadTask(final String title, final long roomId, final long sessionId, final String videoToken, final String extraInfo) {
        // Encryption defaults to the SDK-wide BJYPlayerSDK.IS_ENCRYPT flag.
        return newPlaybackDownloadTask(title, roomId, sessionId, videoToken, extraInfo, BJYPlayerSDK.IS_ENCRYPT);
    }

    public Observable<DownloadTask> newPlaybackDownloadTask(String title, long roomId, long sessionId, String videoToken, String extraInfo, boolean isEncrypt) {
        return newPlaybackDownloadTask(title, roomId, sessionId, videoToken, extraInfo, isEncrypt, preferredDefinitionList);
    }

    public Observable<DownloadTask> newPlaybackDownloadTask(String title, long roomId, long sessionId, String videoToken, String extraInfo, boolean isEncrypt, List<VideoDefinition> definitionList) {
        // The metadata fetch and the task build run on the io scheduler, and the result is emitted
        // on the main thread by fillPlaybackTask.
        return mDataLoader.loadPlaybackData(String.valueOf(roomId), sessionId, videoToken)
                .flatMap(pbRoomData -> createPlaybackTask(definitionList, sessionId, roomId, title, isEncrypt, videoToken, extraInfo, pbRoomData))
                .subscribeOn(Schedulers.io());
    }
    private ObservableSource createPlaybackTask(final List<VideoDefinition> definitionList, final long sessionId, final long roomId, final String title, final boolean isEncrypt, final String videoToken, final String extraInfo, final PBRoomData pbRoomData) throws Exception {
        // Wraps the build in an Observable, so failures reach the subscriber through the emitter.
        return LPObservable.create(emitter -> fillPlaybackTask(definitionList, pbRoomData, sessionId, roomId, title, isEncrypt, videoToken, extraInfo, emitter));
    }

    /**
     * Picks a definition, builds the media model with a signal-package model chained after it,
     * registers them through newPlayBackTask, then emits that task once and completes.
     */
    private void fillPlaybackTask(List<VideoDefinition> definitionList, PBRoomData pbRoomData, long sessionId, long roomId, String title, boolean isEncrypt, String videoToken, String extraInfo, ObservableEmitter<DownloadTask> emitter) throws Exception {
        VideoDefinition definition = null;
        for (VideoDefinition videoDefinition : definitionList) {
            // && binds tighter than ||, so Audio is accepted when audioUrl is non-empty or
            // hasDefinition says so; any other definition is accepted only through hasDefinition.
            if (videoDefinition == VideoDefinition.Audio && !TextUtils.isEmpty(pbRoomData.audioUrl) || DefinitionUtils.hasDefinition(pbRoomData, videoDefinition)) {
                definition = videoDefinition;
                break;
            }
        }
        if (definition == null) {
            LPRxUtils.onError(emitter, new LPError(-5, "没有找到对应清晰度"));
            return;
        }
        // Every playback task also downloads the signal package, so without it no task is built.
        if (pbRoomData.packageSignal == null) {
            emitter.onError(new Exception("没有收到离线下载信令"));
            return;
        }

        // Builds an audio PlayItem with one CDN entry from audioUrl and audioSize and puts it in
        // playInfo.audio before the lookups below read pbRoomData.
        if (definition == VideoDefinition.Audio) {
            pbRoomData.playInfo.audio = new PlayItem();
            pbRoomData.playInfo.audio.cdnList = new CDNInfo[1];
            CDNInfo audioCDNInfo = new CDNInfo();
            audioCDNInfo.url = pbRoomData.audioUrl;
            audioCDNInfo.size = pbRoomData.audioSize;
            pbRoomData.playInfo.audio.cdnList[0] = audioCDNInfo;
        }

        DownloadModel model = new DownloadModel();
        CDNInfo cdnInfo = DefinitionUtils.getCdnInfo(pbRoomData, definition);
        model.playItem = new VideoDataSourceHelper().getPlayInfoByDefinition(pbRoomData, definition);
        // The audio URL is used as is, while video URLs are decoded from enc_url. availableCDN
        // gathers each candidate URL of the chosen item.
        if (definition == VideoDefinition.Audio) {
            //音频
            model.url = cdnInfo.url;
            model.fileType = FileType.Audio;
            model.availableCDN.add(cdnInfo.url);
        } else {
            model.url = Utils.decodeUrl(cdnInfo.enc_url);
            model.fileType = FileType.Video;
            for (CDNInfo c : model.playItem.cdnList) {
                model.availableCDN.add(Utils.decodeUrl(c.enc_url));
            }
        }
        model.definition = definition;
        model.videoId = pbRoomData.videoId;
        model.sessionId = sessionId;
        model.videoDuration = pbRoomData.duration;
        model.roomId = roomId;
        String finalTitle = Utils.replaceIllegalChar(title);
        // For example, title "Lesson 1", videoId 42 and a URL ending in ".mp4" give "Lesson
        // 1_42.mp4", if replaceIllegalChar leaves the title unchanged.
        model.targetName = finalTitle + "_" + pbRoomData.videoId + "." + MimeTypeMap.getFileExtensionFromUrl(model.url);
        model.videoName = finalTitle;
        model.isEncrypt = isEncrypt;
        model.videoToken = videoToken;
        model.extraInfo = extraInfo;
        model.totalLength = cdnInfo.size;
        model.targetFolder = getTargetFolder();
        model.recordType = pbRoomData.recordType;
        model.partnerId = pbRoomData.videoInfo.partnerId;
        model.guid = pbRoomData.guid;

        // The signal model shares the media model's ids, and its names carry an "s_" prefix and no
        // extension, so its file sits beside the media file without clashing.
        DownloadModel signalModel = new DownloadModel();
        signalModel.url = pbRoomData.packageSignal.packageUrl;
        signalModel.extraInfo = extraInfo;
        signalModel.videoId = pbRoomData.videoId;
        signalModel.sessionId = sessionId;
        signalModel.roomId = roomId;
        signalModel.fileType = FileType.Signal;
        signalModel.targetName = "s_" + finalTitle + "_" + pbRoomData.videoId;
        signalModel.videoName = "s_" + finalTitle;
        signalModel.isEncrypt = isEncrypt;
        signalModel.videoToken = videoToken;
        signalModel.totalLength = pbRoomData.packageSignal.packageSize;
        signalModel.targetFolder = getTargetFolder();

        signalModel.recordType = pbRoomData.recordType;
        signalModel.partnerId = pbRoomData.videoInfo.partnerId;
        signalModel.guid = pbRoomData.guid;

        // Chaining the models makes every playback task have a nextModel, which getSingleTaskList
        // relies on to leave it out.
        model.nextModel = signalModel;
        // The task is emitted on the main thread, then the stream completes; an error from
        // registration is passed straight through.
        newPlayBackTask(model)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadTask -> {
                    emitter.onNext(downloadTask);
                    emitter.onComplete();
                }, emitter::onError);
    }


    public Observable<DownloadTask> newVideoDownloadTask(String title, long videoId, String videoToken, String extraInfo) {
        // Uses an empty play token.
        return newVideoDownloadTask(title, videoId, videoToken, extraInfo, "");
    }

    public Observable<DownloadTask> newVideoDownloadTask(String title, long videoId, String videoToken, String extraInfo, String playToken) {
        return newVideoDownloadTask(title, videoId, videoToken, extraInfo, playToken, BJYPlayerSDK.IS_ENCRYPT);
    }

    public Observable<DownloadTask> newVideoDownloadTask(String title, long videoId, String videoToken, String extraInfo, String playToken, boolean isEncrypt) {
        return newVideoDownloadTask(title, videoId, videoToken, extraInfo, playToken, isEncrypt, preferredDefinitionList);
    }

    public Observable<DownloadTask> newVideoDownloadTask(String title, long videoId, String videoToken, String extraInfo, String playToken, boolean isEncrypt, List<VideoDefinition> definitionList) {
        // The same flow as playback, but without a signal package, and the existing-task check is
        // done here.
        return mDataLoader.loadVideoData(videoId, videoToken, playToken)
                .flatMap(data -> createVideoTask(definitionList, videoToken, extraInfo, title, videoId, isEncrypt, data))
                .subscribeOn(Schedulers.io());
    }

    private ObservableSource createVideoTask(List<VideoDefinition> definitionList, String videoToken, String extraInfo, String title, long videoId, boolean isEncrypt, VideoItem data) throws Exception {
        return Observable.create(emitter -> fillVideoTask(definitionList, data, videoToken, extraInfo, title, videoId, isEncrypt, emitter));
    }

    /**
     * Selects a definition in the same way as fillPlaybackTask, builds one model, then reuses a
     * matching task or creates a new one before emitting it.
     */
    private void fillVideoTask(List<VideoDefinition> definitionList, VideoItem data, String videoToken, String extraInfo, String title, long videoId, boolean isEncrypt, ObservableEmitter<DownloadTask> emitter) throws Exception {
        VideoDefinition definition = null;
        for (VideoDefinition videoDefinition : definitionList) {
            if (videoDefinition == VideoDefinition.Audio && !TextUtils.isEmpty(data.audioUrl) || DefinitionUtils.hasDefinition(data, videoDefinition)) {
                definition = videoDefinition;
                break;
            }
        }
        if (definition == null) {
            emitter.onError(new Throwable("definition not found"));
            return;
        }

        if (definition == VideoDefinition.Audio) {
            data.playInfo.audio = new PlayItem();
            data.playInfo.audio.cdnList = new CDNInfo[1];
            CDNInfo audioCDNInfo = new CDNInfo();
            audioCDNInfo.url = data.audioUrl;
            audioCDNInfo.size = data.audioSize;
            data.playInfo.audio.cdnList[0] = audioCDNInfo;
        }
        DownloadModel model = new DownloadModel();
        CDNInfo cdnInfo = DefinitionUtils.getCdnInfo(data, definition);
        if (definition == VideoDefinition.Audio) {
            //音频
            model.url = cdnInfo.url;
            model.fileType = FileType.Audio;
            model.availableCDN.add(cdnInfo.url);
        } else {
            model.url = Utils.decodeUrl(cdnInfo.enc_url);
            model.fileType = FileType.Video;
            for (CDNInfo c : new VideoDataSourceHelper().getPlayInfoByDefinition(data, definition).cdnList) {
                model.availableCDN.add(Utils.decodeUrl(c.enc_url));
            }
        }
        model.totalLength = cdnInfo.size;
        model.definition = definition;
        model.videoId = data.videoId;
        model.videoToken = videoToken;
        model.extraInfo = extraInfo;
        model.playItem = new VideoDataSourceHelper().getPlayInfoByDefinition(data, definition);
        model.partnerId = data.videoInfo.partnerId;
        model.guid = data.guid;
        model.subtitleItems = data.subtitleItems;

        boolean added = false;
        ModelTask task = null;
        // A match is decided by DownloadModel.equals. The lock keeps other threads from adding or
        // removing tasks during the scan.
        synchronized (taskList) {
            for (DownloadTask simpleDownloadTask : taskList) {
                // For an existing task only url, token and folder are refreshed, so its progress
                // and status are kept. The stored model replaces the new one, so it is what gets
                // saved below.
                if (simpleDownloadTask.getVideoDownloadInfo().equals(model) && simpleDownloadTask instanceof ModelTask) {
                    task = (ModelTask) simpleDownloadTask;
                    DownloadModel parsedDataBean = task.model;
                    parsedDataBean.url = model.url;
                    parsedDataBean.videoToken = model.videoToken;
                    parsedDataBean.targetFolder = targetFolder;
                    model = parsedDataBean;
                    added = true;
                    break;
                }
            }
        }
        // A new task starts at status New with zero downloaded bytes.
        if (!added) {
            String finalTitle = Utils.replaceIllegalChar(title);
            model.targetName = finalTitle + "_" + videoId + "." + MimeTypeMap.getFileExtensionFromUrl(model.url);
            model.videoName = finalTitle;
            model.fileType = definition == VideoDefinition.Audio ? FileType.Audio : FileType.Video;
            model.videoDuration = data.duration;
            model.targetFolder = targetFolder;
            model.downloadLength = 0;
            model.isEncrypt = isEncrypt;
            model.status = TaskStatus.New;
            model.videoToken = videoToken;
            model.extraInfo = extraInfo;
            task = new ModelTask(model);
            task.setExecutor(defaultThreadPool);
            taskList.add(task);
        }
        // Saving right away keeps the task in the store across restarts, even before any download
        // begins.
        task.setListener(globalInternalListener);
        globalInternalListener.saveModel(model);
        emitter.onNext(task);
        emitter.onComplete();
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    /**
     * Returns the live synchronized list, not a copy; code that iterates over it must synchronize
     * on it.
     */
    public List<DownloadTask> getAllTasks() {
        return taskList;
    }

    public void deleteTask(DownloadTask task) {
        // A running download is cancelled before its files are deleted.
        if (task.getTaskStatus() == TaskStatus.Downloading) {
            task.cancel();
        }
        task.deleteFiles();
        taskList.remove(task);
    }

    public DownloadTask getTaskByVideoId(long videoId) {
        // Returns the first task whose head model has this videoId, or null if there is none.
        for (DownloadTask task : taskList) {
            if (task.getVideoDownloadInfo().videoId == videoId) {
                return task;
            }
        }
        return null;
    }

    public DownloadTask getTaskByRoom(long roomId, long sessionId) {
        for (DownloadTask task : taskList) {
            if (task.getVideoDownloadInfo().roomId == roomId &&
                    task.getVideoDownloadInfo().sessionId == sessionId) {
                return task;
            }
        }
        return null;
    }

    /**
     * Keeps tasks whose head model has no chained model. Playback tasks always chain a signal
     * model, so they are excluded.
     */
    public List<DownloadTask> getSingleTaskList() {
        List<DownloadTask> list = new ArrayList<>();
        for (DownloadTask task : taskList) {
            if (task.getVideoDownloadInfo().nextModel == null) {
                list.add(task);
            }
        }
        return list;
    }

    /**
     * A Downloading status read from the store can have no running worker right after load, so it
     * becomes Pause. The loop stops at the first such model in the chain.
     */
    private void resumeStatusFromProcessKilled(DownloadModel parsedDataBean) {
        DownloadModel model = parsedDataBean;
        while (model != null) {
            if (model.status == TaskStatus.Downloading) {
                model.status = TaskStatus.Pause;
                break;
            }
            model = model.nextModel;
        }
    }

    /**
     * Checks for a task already in the list; if one exists, walks both chains side by side,
     * setting targetFolder and url on the stored models. The walk stops at the end of the shorter
     * chain.
     */
    private Observable<DownloadTask> newPlayBackTask(DownloadModel model) {
        DownloadTask task = null;
        synchronized (taskList) {
            for (DownloadTask simpleDownloadTask : taskList) {
                if (simpleDownloadTask.getVideoDownloadInfo().equals(model)) {
                    task = simpleDownloadTask;
                    DownloadModel parsedDataBean = ((ModelTask) task).model;
                    //已存在的任务，重新赋值 url 和 targetFolder
                    DownloadModel srcModel = parsedDataBean;
                    DownloadModel newModel = model;
                    while (srcModel != null && newModel != null) {
                        srcModel.targetFolder = targetFolder;
                        srcModel.url = newModel.url;
                        srcModel = srcModel.nextModel;
                        newModel = newModel.nextModel;
                    }
                    model = parsedDataBean;
                    break;
                }
            }
        }
        // Every model in the chain gets the current targetFolder.
        if (task == null) {
//            新建
            DownloadModel cmp = model;
            while (cmp != null) {
                cmp.targetFolder = targetFolder;
                cmp = cmp.nextModel;
            }
            task = new ModelTask(model);
            ((ModelTask) task).setExecutor(defaultThreadPool);
            taskList.add(task);
        }
        ((ModelTask) task).setListener(globalInternalListener);
        globalInternalListener.saveModel(model);
        // Observable.just hands the task to the subscriber as soon as it subscribes.
        return Observable.just(task);
    }

    /**
     * The receiver is registered only once; later calls only replace the listener.
     */
    public void registerNetReceiver(OnNetChangeListener onNetChangeListener) {
        if (netChangeReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netChangeReceiver = new NetChangeReceiver();
            context.registerReceiver(netChangeReceiver, filter);
        }
        this.onNetChangeListener = onNetChangeListener;
    }

    /**
     * Unregisters the receiver only if one is registered; the listener is cleared either way.
     */
    public void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            context.unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        onNetChangeListener = null;
    }

    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Values above 1 other than 2, 3 and 4, for example 5, are sent to onNoAvailable.
            int netType = NetUtils.getNetworkType(context);
            //3: wifi，2/4: 移动网络，<=1: 无连接
            if (netType == 3) {
                onNetChangeListener.onWifi();
            } else if (netType == 2 || netType == 4) {
                onNetChangeListener.onMobile();
            } else if (netType <= 1) {
                onNetChangeListener.onDisConnect();
            } else {
                onNetChangeListener.onNoAvailable();
            }
        }
    }

    /**
     * Keeps modelList and the MMKV store in step with the tasks; every entry is keyed by the
     * model's videoId.
     */
    public class TaskModelListener implements ModelListener {
        @Override
        public void saveModel(DownloadModel model) {
            // Replaces the equal entry in place, or appends the model, then writes its JSON.
            if (modelList.contains(model)) {
                modelList.set(modelList.indexOf(model), model);
            } else {
                modelList.add(model);
            }
            kv.encode(String.valueOf(model.videoId), JsonUtils.toJson(model));
        }

        @Override
        public void removeModel(DownloadModel model) {
            modelList.remove(model);
            for (DownloadTask task : taskList) {
                if (task.getVideoDownloadInfo().equals(model)) {
                    taskList.remove(task);
                    // Stops right after the removal, because continuing a for-each loop over the
                    // list it just changed would throw ConcurrentModificationException.
                    break;
                }
            }
            kv.remove(String.valueOf(model.videoId));
        }
    }
}
