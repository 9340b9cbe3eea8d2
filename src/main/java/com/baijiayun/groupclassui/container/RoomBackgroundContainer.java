/*
 * Shows a room background image that fills this FrameLayout, cropped around its centre and loaded
 * by Glide from a URL. A null or empty URL leaves the view unchanged, and later calls reuse one
 * ImageView and just load the new URL into it.
 */
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.glide.Glide;

public class RoomBackgroundContainer extends FrameLayout {
    private ImageView ivBg;

    public RoomBackgroundContainer(@NonNull Context context) {
        this(context, null);
    }

    public RoomBackgroundContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomBackgroundContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomBackgroundContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBgUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (ivBg == null) {
                ivBg = new ImageView(getContext());
            }
            ivBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 复用的 ivBg 已有父布局时不再重复添加
            if (ivBg.getParent() == null) {
                addView(ivBg, new ViewGroup.LayoutParams(-1, -1));
            }
            // The request is tied to the application context, so Glide follows the application's
            // lifecycle rather than an activity's.
            Glide.with(getContext().getApplicationContext())
                    .load(url)
                    .into(ivBg);
        }
    }
}
