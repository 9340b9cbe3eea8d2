package com.wb.baselib.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The app's picture files: camera shots, picked pictures, saved posters (under SDPATH). */
public class FileUtils {
    /** The folder of saved pictures, ending with a separator. */
    public static final String SDPATH = new File(Utils.getContext().getExternalFilesDir(null), "pictures").getPath() + File.separator;

    /** A new file for a camera shot. */
    public static File createImageFile() {
        File dir = new File(SDPATH);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The path of a picked picture: its file, or a copy of its content in the cache. */
    public static String getImg(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (RuntimeException ignored) {
            // no media column: copy the content below
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy.getPath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    public static boolean fileIsExists(String name) {
        return new File(SDPATH + name).exists();
    }

    /** Writes the bitmap as PNG to SDPATH + name. */
    public static void saveBitmap(Bitmap bitmap, String name) throws IOException {
        new File(SDPATH).mkdirs();
        try (OutputStream out = new FileOutputStream(SDPATH + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
