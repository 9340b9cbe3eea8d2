/*
 * Toolbar popup for a selected bitmap shape. Dragging the seek bar publishes scale progress on
 * BitmapShapeScale, and four buttons publish layer-switch codes on BitmapShapeLayerSwitch. A clear
 * button publishes true on BitmapShapeErase. setSeekBarProgress moves the bar to a given scale
 * without publishing it back.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.global.EventKey;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 位图设置
 */
public class BitmapSettingWindow extends ToolbarBaseWindow {

    /**
     * 标记拖动条是否被触摸
     */
    private AtomicBoolean isStartTracking = new AtomicBoolean(false);

    /**
     * 位图设置window
     *
     * @param context 上下文
     */
    public BitmapSettingWindow(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.activity_bitmap_setting_window, null);
        // plus must wrap the freshly inflated view before init looks up any child by id.
        plus = QueryPlus.with(view);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        init();
    }


    private void init() {
        ((SeekBar) plus.id(R.id.activity_bitmap_setting_bar).view()).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made during a touch are published, so programmatic setProgress
                // calls from setSeekBarProgress produce no scale event.
                if (isStartTracking.get()) {
                    iRouter.getSubjectByKey(EventKey.BitmapShapeScale).onNext(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isStartTracking.set(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isStartTracking.set(false);
            }
        });

        // Layer codes sent by this window: up one layer 0, down one layer 1, to top 2, to bottom
        // 3; listeners must read them with the same mapping.
        plus.id(R.id.activity_bitmap_setting_down_layer).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRouter.getSubjectByKey(EventKey.BitmapShapeLayerSwitch).onNext(1);
            }
        });
        plus.id(R.id.activity_bitmap_setting_to_bottom).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRouter.getSubjectByKey(EventKey.BitmapShapeLayerSwitch).onNext(3);
            }
        });
        plus.id(R.id.activity_bitmap_setting_up_layer).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRouter.getSubjectByKey(EventKey.BitmapShapeLayerSwitch).onNext(0);
            }
        });
        plus.id(R.id.activity_bitmap_setting_to_top).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRouter.getSubjectByKey(EventKey.BitmapShapeLayerSwitch).onNext(2);
            }
        });


        // Erase only signals true; the receiver decides what is removed.
        plus.id(R.id.activity_bitmap_setting_clear).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRouter.getSubjectByKey(EventKey.BitmapShapeErase).onNext(true);
            }
        });
    }


    /**
     * Scale is multiplied by 50 and truncated, e.g. 1.0 gives 50 and 0.37 gives 18; SeekBar clamps
     * values outside its range.
     */
    public void setSeekBarProgress(float progress) {

        // Clearing the flag first keeps the following setProgress from being published, even when
        // called in the middle of a drag.
        isStartTracking.set(false);

        ((SeekBar) plus.id(R.id.activity_bitmap_setting_bar).view()).setProgress((int) (progress * 50));


    }


}
