package com.baijiayun.livecore.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Stand-in for the live SDK's helpers (vendor SDK not served by a registry). */
public class CommonUtils {
    /** Whether this app's process is the one the person is looking at. */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** A name that is an 11-digit phone number shows its middle four digits masked. */
    public static String getEncodePhoneNumber(String name) {
        if (name != null && name.matches("1\\d{10}")) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }
}
