package com.baijiayun.videoplayer.ui.bean;

import java.io.Serializable;

/**
 * How the recorded-lesson player plays, and who watches.
 */
public class VideoPlayerConfig implements Serializable {
    public boolean supportBackgroundAudio;
    public boolean supportLooping;
    public boolean supportBreakPointPlay = true;
    public String userName;
    public String userId;
}
