package cn.jpush.android.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the JPush SDK (a push service, not rebuilt): setTags registers this device's tags
 * as the service would, kept in the "jpush" preferences under "tags" (comma separated). A custom
 * message for this device comes as the SDK's broadcast ACTION_MESSAGE_RECEIVED with its text in
 * EXTRA_MESSAGE (cn.jpush.android.service.JPushServer sends it).
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void setTags(Context context, int sequence, Set<String> tags) {
        context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("tags", TextUtils.join(",", new TreeSet<>(tags))).apply();
    }
}
