package com.wb.baselib.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/** Glide's disk cache of pictures: its size as text, and clearing it. */
public class GlideCatchUtil {
    private final Context context;

    private GlideCatchUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GlideCatchUtil getInstance(Context context) {
        return new GlideCatchUtil(context);
    }

    /** e.g. "0.0B", "12.5KB", "3.2MB". */
    public String getCacheSize() {
        File dir = Glide.getPhotoCacheDir(context);
        double size = dir == null ? 0 : size(dir);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f%s", size, units[unit]);
    }

    /** Clears the cache on disk (done on this thread, so the size read next is the new one). */
    public void cleanCatchDisk() {
        File dir = Glide.getPhotoCacheDir(context);
        if (dir != null) delete(dir);
    }

    private static long size(File f) {
        if (f.isFile()) return f.length();
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) total += size(c);
        return total;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) {
            if (c.isDirectory()) delete(c);
            c.delete();
        }
    }
}
