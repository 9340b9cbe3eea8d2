package com.wb.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Opens a screen, with extras given as key/value pairs, and (AndFinish) closes the one that opened
 * it. A context that is not an activity starts the screen in a new task.
 */
public class ToActivityUtil {

    public static void toNextActivity(Context context, Class<?> target) {
        toNextActivity(context, target, new String[0], new Object[0]);
    }

    /** Each inner array is one {key, value} pair. */
    public static void toNextActivity(Context context, Class<?> target, String[][] pairs) {
        String[] keys = new String[pairs.length];
        String[] values = new String[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            keys[i] = pairs[i][0];
            values[i] = pairs[i][1];
        }
        toNextActivity(context, target, keys, values);
    }

    /** values[i] goes under keys[i]: a string, a Serializable or a Parcelable. */
    public static void toNextActivity(Context context, Class<?> target, String[] keys, Object[] values) {
        Intent intent = new Intent(context, target);
        for (int i = 0; i < keys.length; i++) {
            Object value = values[i];
            if (value instanceof Parcelable) {
                intent.putExtra(keys[i], (Parcelable) value);
            } else if (value instanceof Serializable || value == null) {
                intent.putExtra(keys[i], (Serializable) value);
            } else {
                intent.putExtra(keys[i], String.valueOf(value));
            }
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toNextActivityAndFinish(Context context, Class<?> target) {
        toNextActivityAndFinish(context, target, new String[0], new Object[0]);
    }

    public static void toNextActivityAndFinish(Context context, Class<?> target, String[] keys, Object[] values) {
        toNextActivity(context, target, keys, values);
        if (context instanceof Activity) ((Activity) context).finish();
    }
}
