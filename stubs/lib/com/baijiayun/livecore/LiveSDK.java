package com.baijiayun.livecore;

/**
 * Stand-in for the live SDK's entry (a vendor SDK not served by a registry): the domain prefix
 * the app sets at start.
 */
public class LiveSDK {
    public static String customEnvironmentPrefix;
}
