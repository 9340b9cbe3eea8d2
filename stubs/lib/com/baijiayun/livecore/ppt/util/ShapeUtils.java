package com.baijiayun.livecore.ppt.util;

/** Stand-in for the live SDK's drawing settings (vendor SDK not served by a registry): text style. */
public class ShapeUtils {
    /** New text shapes are drawn bold. */
    public static boolean isFontWeight;
    /** New text shapes are drawn italic. */
    public static boolean isFontItalic;
}
