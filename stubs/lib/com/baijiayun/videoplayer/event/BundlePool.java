package com.baijiayun.videoplayer.event;

import android.os.Bundle;

/**
 * Stand-in (VOD player SDK, not served): the bundles that carry a player event's value.
 */
public class BundlePool {
    public static final String BOOL_DATA = "bool_data";

    public static Bundle obtain(boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BOOL_DATA, value);
        return bundle;
    }
}
