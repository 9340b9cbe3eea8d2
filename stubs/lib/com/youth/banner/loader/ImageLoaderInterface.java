package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Stand-in for the youth Banner 1.4 API (not served by a registry): makes and fills a page's view. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
