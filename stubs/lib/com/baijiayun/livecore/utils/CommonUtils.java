package com.baijiayun.livecore.utils;

/** Stand-in for the live SDK's text helper (vendor SDK not served by a registry). */
public class CommonUtils {
    /** A name that is an 11-digit phone number shows its middle four digits masked. */
    public static String getEncodePhoneNumber(String name) {
        if (name != null && name.matches("1\\d{10}")) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }
}
