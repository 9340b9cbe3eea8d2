package com.baijiayun.download;

import java.io.Serializable;

/**
 * A downloaded (or downloading) file of a video or a replay: where it lies and what it is.
 */
public class DownloadModel implements Serializable {
    public long roomId;
    public long sessionId;
    /** Seconds. */
    public int videoDuration;
    public String targetFolder;
    public String targetName;
}
