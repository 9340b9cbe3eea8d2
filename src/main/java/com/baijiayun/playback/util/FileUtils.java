package com.baijiayun.playback.util;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the folder with all it holds; a null or missing file is left as is.
     */
    public static void safeDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                safeDeleteFile(child);
            }
        }
        file.delete();
    }
}
