package com.baijiayun.livecore.ppt.util;

/**
 * Stand-in for the live SDK's image-URL helper (vendor SDK not served by a registry): asks the
 * image host for a cropped, rounded copy of a web picture.
 */
public class AliCloudImageUtil {
    public static String getCropRoundedAvatarUrl(String url, int width, int height, int radius) {
        if (url == null || !url.startsWith("http") || url.contains("?")) return url;
        return url + "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height + "/rounded-corners,r_" + radius;
    }
}
