package com.baijiayun.livecore.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Stand-in for the live SDK's toast helper (vendor SDK not served by a registry). */
public class ToastCompat {
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showToastCenter(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
