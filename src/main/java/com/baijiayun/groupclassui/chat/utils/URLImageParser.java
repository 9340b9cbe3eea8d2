/*
 * Turns an image URL into a Drawable that a TextView can show before the image exists. getDrawable
 * hands back an empty URLDrawable at once, and Glide fills its bitmap later in a callback. When
 * the bitmap arrives it is rescaled to a width tied to the configured size, the drawable's bounds
 * are set to that bitmap, and the TextView sets its own text again so it lays out with the new
 * bounds.
 */
package com.baijiayun.groupclassui.chat.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;

/**
 * Description: 解析图片标签
 */

public class URLImageParser {
    private TextView mTextView;
    private float mImageSize;

    public URLImageParser(TextView textview, float imageSize) {
        this.mTextView = textview;
        this.mImageSize = imageSize;
    }


    public Drawable getDrawable(String url) {
        final URLDrawable urlDrawable = new URLDrawable();
        Glide.with(mTextView.getContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        urlDrawable.bitmap = changeBitmapSize(resource, mImageSize);
                        urlDrawable.setBounds(0, 0, urlDrawable.bitmap.getWidth(), urlDrawable.bitmap.getHeight());

                        mTextView.invalidate();
                        // Setting the same text again makes the TextView rebuild its layout, so
                        // the new drawable bounds take effect; invalidate alone only redraws.
                        mTextView.setText(mTextView.getText());
                    }
                });

        return urlDrawable;
    }

    public class URLDrawable extends BitmapDrawable {
        public Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // Until the load callback sets bitmap, only the base drawable draws; after that the
            // image is drawn at the drawable's top-left with the drawable's paint.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

    /**
     * 修改图片尺寸，高度随着宽度进行缩放
     */
    private Bitmap changeBitmapSize(Bitmap bitmap, float eachSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The target width is 1.6 times the size. For example, size 20 on a 200x100 bitmap gives
        // width 32 and height 100*32/200 = 16, so both scale factors are 0.16 and the aspect ratio
        // holds.
        eachSize *= 1.6f;
        float finalWidth = width;
        float finalHeight = height;

        finalHeight = finalHeight * eachSize / finalWidth;
        finalWidth = eachSize;


        Matrix matrix = new Matrix();
        matrix.postScale(finalWidth / width,
                finalHeight / height);
        // 高度根据实际高度计算根据实际aspectRatio计算

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                width, height, matrix, true);
        return resizedBitmap;
    }
}
