package com.baijiayun.groupclassui.util;

/**
 * Stream ids as the web and iOS clients write them: a member's main camera is their user id, or
 * the user id with the suffix "_0"; other streams carry their own suffix either way.
 */
public class FECompatUtil {
    private static final String MAIN_SUFFIX = "_0";

    /** The media id of a web/iOS stream id: "u12_0" is the main camera "u12". */
    public static String getMediaIdFromFEUserId(String id) {
        if (id != null && id.endsWith(MAIN_SUFFIX)) return id.substring(0, id.length() - MAIN_SUFFIX.length());
        return id;
    }

    /** The iOS form of a media id: the main camera gets the suffix "_0". */
    public static String getIOSMediaIdFromMediaId(String mediaId) {
        if (mediaId == null || mediaId.contains("_")) return mediaId;
        return mediaId + MAIN_SUFFIX;
    }
}
