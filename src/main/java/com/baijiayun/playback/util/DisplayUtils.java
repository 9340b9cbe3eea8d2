package com.baijiayun.playback.util;

/** The live SDK's display helper (dip2px), under the name the playback code imports. */
public class DisplayUtils extends com.baijiayun.livecore.utils.DisplayUtils {
}
