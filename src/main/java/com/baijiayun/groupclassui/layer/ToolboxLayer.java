/*
 * Fills the layer with a blurred, half-black backdrop and places the toolbox window over it at
 * full size. init adds the blur view first so the window draws on top of it.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.widget.GaussianBlurView;
import com.baijiayun.groupclassui.window.toolbox.ToolboxWindow;

public class ToolboxLayer extends BaseLayer {
    public ToolboxLayer(Context context) {
        super(context);
    }

    public ToolboxLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolboxLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToolboxLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        super.init();
        GaussianBlurView blurView = new GaussianBlurView(getContext());
        blurView.setOverlayColor(ActivityCompat.getColor(getContext(), R.color.interactive_class_half_black));
        blurView.setBlurRadius(20);
        addView(blurView);

        // -1 is MATCH_PARENT for both width and height, so the toolbox window covers the whole
        // layer.
        ToolboxWindow window = new ToolboxWindow(getContext());
        addWindow(window, new FrameLayout.LayoutParams(-1, -1));
    }
}
