/*
 * Text-drawing options popup placed at the right edge. The bold and italic buttons toggle local
 * flags, copy them into static ShapeUtils font fields read by the drawing code, and swap their
 * icons. The size button turns its label blue and publishes true on DrawTextSizeEnable. The chosen
 * size comes back as an Integer on DrawTextSizeChange and is written into that label. The
 * subscription opened in init is disposed in onDestroy.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.ppt.util.ShapeUtils;
import com.baijiayun.livecore.utils.LPRxUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 画板 - 画文字
 */
public class DrawTextSettingWindow extends ToolbarBaseWindow {

    /**
     * Local bold/italic state starts false whatever ShapeUtils currently holds, so the first click
     * always sets the shared field to true.
     */
    private boolean isTextStrength = false;
    private boolean isTextTilt = false;
    private Disposable disposableTextSize;

    public DrawTextSettingWindow(Context context) {
        super(context);

        view = LayoutInflater.from(context).inflate(R.layout.window_draw_text_setting, null);
        plus = QueryPlus.with(view);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = DisplayUtils.dip2px(context, 45);
        // Top margin in dp: pads start at 150 and others at 0, then students add 30 and everyone
        // else 20, e.g. a student on a pad gets 180dp and a teacher on a phone 20dp.
        int topMargin = Utils.isPad(context) ? 150 : 0;

        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            topMargin += 30;
            layoutParams.topMargin = DisplayUtils.dip2px(context, topMargin);
        } else {
            topMargin += 20;
            layoutParams.topMargin = DisplayUtils.dip2px(context, topMargin);
        }

        view.setLayoutParams(layoutParams);

        init();
    }

    private void init() {

        plus.id(R.id.window_text_weight).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTextStrength = !isTextStrength;
                // ShapeUtils.isFontWeight is static, so the choice applies to text drawn anywhere
                // after this click, not only through this window.
                ShapeUtils.isFontWeight = isTextStrength;
                if (isTextStrength) {
                    plus.id(R.id.window_text_strength_image).image(R.drawable.draw_text_strength_press);
                } else {
                    plus.id(R.id.window_text_strength_image).image(R.drawable.draw_text_strength);
                }
            }
        });

        plus.id(R.id.window_text_tilt).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTextTilt = !isTextTilt;
                // Same toggle-and-share pattern as bold, writing the static italic flag.
                ShapeUtils.isFontItalic = isTextTilt;
                if (isTextTilt) {
                    plus.id(R.id.window_text_tilt_image).image(R.drawable.draw_text_tilt_press);
                } else {
                    plus.id(R.id.window_text_tilt_image).image(R.drawable.draw_text_tilt);
                }
            }
        });
        // The blue label marks that size picking has been requested from whoever listens on
        // DrawTextSizeEnable.
        plus.id(R.id.window_text_size).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) plus.id(R.id.window_text_size_text).view()).setTextColor(ContextCompat.getColor(context, R.color.interactive_class_toolbar_blue_1));
                iRouter.getSubjectByKey(EventKey.DrawTextSizeEnable).onNext(true);
            }
        });

        // ofType drops any non-Integer value on the subject; the label shows the size number as
        // received.
        disposableTextSize = iRouter.getSubjectByKey(EventKey.DrawTextSizeChange)
                .ofType(Integer.class)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        ((TextView) plus.id(R.id.window_text_size_text).view()).setText(String.valueOf(integer));
                    }
                });

    }

    /**
     * Returns the root view inflated in the constructor.
     */
    public View getDrawTextView() {
        return view;
    }

    @Override
    protected void onDestroy() {
        // Disposing the size subscription stops label writes after the window is destroyed.
        super.onDestroy();
        LPRxUtils.dispose(disposableTextSize);
    }
}
