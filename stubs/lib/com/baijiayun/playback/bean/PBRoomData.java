package com.baijiayun.playback.bean;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.PartnerConfig;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (playback SDK, not served): a replay's room data, as the VOD server's getPlayInfo
 * gives it: the replay's video (a VideoItem), its signal files and the partner's settings.
 */
public class PBRoomData extends VideoItem {
    public Signal signal;
    @SerializedName("partner_config")
    public PartnerConfig partnerConfig;
    @SerializedName("ppt_files")
    public HashMap<String, String> pptFiles;
    @SerializedName("user_video")
    public Map<String, UserVideo> userVideoMap;
    @SerializedName("record_type")
    public int recordType;
    @SerializedName("package_signal")
    public PackageSignal packageSignal;
    @SerializedName("audio_url")
    public String audioUrl;
    /** Set on this device: the local video of an offline replay. */
    public transient String offlineVideoPath;
    public transient DownloadModel videoDownloadModel;

    /** A file of the replay: its url, and where it lies once downloaded or unpacked. */
    public static class FileUrl {
        public String url;
        public transient File localFile;
    }

    public static class Signal {
        public FileUrl all;
        public FileUrl expression;
        @SerializedName("expression_dir")
        public FileUrl expressionDir;
    }

    public static class PackageSignal {
        @SerializedName("package_url")
        public String packageUrl;
    }

    /** A user's own camera recording in the replay. */
    public static class UserVideo {
        public String url;
    }
}
