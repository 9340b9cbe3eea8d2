/*
 * Loads a URL into an ImageView through Glide, using one shared instance. Both methods make the
 * request with the application context and show the same placeholder resource while loading and on
 * error. setCommonPhoto center-crops the picture, with or without rounded corners, and
 * setRoundPhoto crops it to a circle.
 */
package com.wb.baselib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Loads pictures with Glide, showing the placeholder while loading and when there is none. */
public class GlideUtils {
    private static final GlideUtils INSTANCE = new GlideUtils();

    public static GlideUtils getInstance() {
        return INSTANCE;
    }

    /** A picture, its corners rounded when asked. */
    public void setCommonPhoto(ImageView view, int placeholder, Context context, String url, boolean rounded) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder).centerCrop();
        // Rounding applies a center crop and then rounds the corners of the cropped picture by 6
        // dp, which is 18 px at density 3.
        if (rounded) options = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(PhoneUtils.dip2px(context, 6))));
        Glide.with(context.getApplicationContext()).load(url).apply(options).into(view);
    }

    /** A round picture, e.g. an avatar. */
    public void setRoundPhoto(ImageView view, int placeholder, Context context, String url) {
        Glide.with(context.getApplicationContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).circleCrop())
                .into(view);
    }
}
