package com.baijiayun.groupclassui.layer;

import android.content.Context;

/** The layer of the shared web page windows. */
public class BrowserLayer extends BaseLayer {
    public BrowserLayer(Context context) {
        super(context);
    }
}
