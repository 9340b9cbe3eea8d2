/*
 * Layer that stacks a center-cropped background image under a full-size blackboard image window
 * and forwards blackboard listener calls to that window.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.widget.ImageView;

import com.baijiayun.groupclassui.window.blackboard.BlackImageWindow;
import com.baijiayun.groupclassui.window.blackboard.BlackboardListener;

public class BlackboardLayer extends BaseLayer implements BlackboardListener {

    private BlackImageWindow blackImageWindow;
    private ImageView bgLayout;


    public BlackboardLayer(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        blackImageWindow = new BlackImageWindow(getContext());
        bgLayout = new ImageView(getContext());
        bgLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bgLayout, new LayoutParams(-1, -1));
        addView(blackImageWindow.getView(), new LayoutParams(-1, -1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (blackImageWindow != null)
            blackImageWindow.onDestroy();
        blackImageWindow = null;
    }

    @Override
    public void initBlackboardListener() {
        blackImageWindow.initListener();
    }

    @Override
    public void scrollTo(float newX) {
        blackImageWindow.scrollTo(newX);
    }

    @Override
    public BlackImageWindow getBlackImageWindow() {
        return blackImageWindow;
    }

    public ImageView getBgImageView() {
        return bgLayout;
    }

}
