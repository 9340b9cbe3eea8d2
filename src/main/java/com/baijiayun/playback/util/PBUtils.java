/*
 * Static helpers for the playback SDK: Android lifecycle checks for activities, turning network
 * exceptions into LPError, escaping header text, MD5 hashing, and building a user-agent string.
 * The UI SDK version is read once from the app manifest metadata and cached in a static field.
 */
package com.baijiayun.playback.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.playback.context.LPError;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

public class PBUtils {

    /**
     * Empty means not yet loaded. getUiSdkVersion fills it and returns it from then on.
     */
    public static String sUiSdkVersion = "";

    /**
     * api 17及以上才有 Activity.isDestroyed()方法
     *
     * @param context activity
     * @return destroyed
     */
    public static boolean assertNotDestroyed(Activity context) {
        // Returns true only when the activity is destroyed. Below API 17, where isDestroyed() does
        // not exist, it always returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed();
    }

    public static LPError convertException(Throwable t) {
        if (t instanceof HttpException) {
            HttpException e = (HttpException) t;
            // A code of -1 or a missing response is treated as a connection failure and gets the
            // fixed timeout message with code -1. Other HTTP errors keep their own code and
            // message.
            if (e.getCode() == -1 || e.getResponse() == null) {
                return new LPError(-1, "连接超时，请检查网络连接");
            } else {
                return new LPError(e.getCode(), e.getMessage());
            }
        } else if (t instanceof LPError) {
            return (LPError) t;
        } else {
            return LPError.getNewError(t);
        }
    }

    /**
     * 编码Header中非Ascii码字符
     *
     * @param head header to encode
     * @return encodeHead
     */
    public static String encodeHeadInfo(String head) {
        StringBuffer sb = new StringBuffer();
        char c;
        for (int i = 0, len = head.length(); i < len; i++) {
            c = head.charAt(i);
            if (c <= 31 || c >= 127) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String md5Hex(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5bytes = md.digest(s.getBytes("UTF-8"));
            // Gives 32 lowercase hex characters for the 16-byte digest.
            return ByteString.of(md5bytes).hex();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            // Java platforms must support both UTF-8 and MD5, so this path means a broken runtime
            // rather than bad input.
            throw new AssertionError(e);
        }
    }

    public static String getUAString(Context context) {
        StringBuilder ua = new StringBuilder();
        try {
            // Builds text of the form
            // brand|model-android-release|packageName:x|packageVersion:y|VideoPlayerCore:…|VideoPlayerUI:z.
            // If the package lookup fails, the result stops after "|packageName:".
            ua.append(Build.BRAND)
                    .append("|")
                    .append(Build.MODEL)
                    .append("-android-")
                    .append(Build.VERSION.RELEASE)
                    .append("|packageName:");
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ua.append(pi.packageName);
            ua.append("|packageVersion:" + pi.versionName);
            ua.append("|VideoPlayerCore:" + "2.2.9");
            ua.append("|VideoPlayerUI:" + getUiSdkVersion(context));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ua.toString();
    }

    public static String getUiSdkVersion(Context context) {
        // Looks up again on every call while the value is empty. A missing metadata key gives
        // null, which also counts as empty, so the lookup repeats next time.
        if (TextUtils.isEmpty(sUiSdkVersion)) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                sUiSdkVersion = applicationInfo.metaData.getString("VideoPlayerUIVersion");
            } catch (Exception e) {
                e.printStackTrace();
                // Covers every lookup failure, including a null metaData bundle when the app
                // declares no metadata, and caches "unknown" so the lookup is not tried again.
                sUiSdkVersion = "unknown";
            }
        }
        return sUiSdkVersion;
    }

    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        // An Activity counts as valid only while it is not finishing and, from API 17, not
        // destroyed. Any other non-null Context is always accepted.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= 17) {
                return !activity.isDestroyed() && !activity.isFinishing();
            } else {
                return !activity.isFinishing();
            }
        }
        return true;
    }
}
