package com.baijiayun.groupclassui.layer;

import android.content.Context;

/** The layer of the document (PPT) windows. */
public class DocumentLayer extends BaseLayer {
    public DocumentLayer(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        removeAllViews();
        super.onDestroy();
    }
}
