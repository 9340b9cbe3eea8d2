package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

/**
 * Stand-in for the JPush service's side (its servers and the SDK's connection to them, not
 * rebuilt): a custom message sent to a tag reaches this device when setTags registered the tag,
 * as the SDK's MESSAGE_RECEIVED broadcast to the app's receiver.
 */
public class JPushServer {
    public static void sendToTag(Context context, String tag, String message) {
        Context app = context.getApplicationContext();
        String tags = app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("tags", "");
        if (!Arrays.asList(tags.split(",")).contains(tag)) return;
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, message));
    }
}
