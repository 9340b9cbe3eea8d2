package com.baijiayun.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the vendor SDK's file log (not served): lines appended to files/bjylog/bjy.log
 * from start() on, and to the Android log.
 */
public class BJFileLog {
    private static File file;

    public static synchronized void start(Context context) {
        File dir = new File(context.getFilesDir(), "bjylog");
        dir.mkdirs();
        file = new File(dir, "bjy.log");
    }

    public static void d(Class<?> source, String message) {
        write("D", source, message);
    }

    public static void e(Class<?> source, String message) {
        write("E", source, message);
    }

    private static synchronized void write(String level, Class<?> source, String message) {
        Log.println("E".equals(level) ? Log.ERROR : Log.DEBUG, source.getSimpleName(), message);
        if (file == null) return;
        try (FileWriter out = new FileWriter(file, true)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
            out.write(time + " " + level + "/" + source.getSimpleName() + ": " + message + "\n");
        } catch (IOException e) {
            Log.w("BJFileLog", e);
        }
    }
}
