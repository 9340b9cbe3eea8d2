package com.baijiayun.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * Stand-in for the live SDK's bundled copy of Glide (vendor SDK not served by a registry): hands
 * on to the served Glide.
 */
public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }
}
