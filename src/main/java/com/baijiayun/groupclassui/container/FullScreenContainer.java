/*
 * Wraps a single FullScreenLayer that fills this FrameLayout and passes calls through to it.
 * Through this wrapper, callers can fetch the layer's bottom toolbar window, register a listener
 * for whiteboard stretching, and start the layer's event subscriptions. Each constructor path
 * creates the layer through init.
 */
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.layer.FullScreenLayer;
import com.baijiayun.groupclassui.widget.DragLinearLayout;
import com.baijiayun.groupclassui.window.toolbar.ToolbarWindow;

public class FullScreenContainer extends FrameLayout {
    private FullScreenLayer mFullScreenLayer;

    public FullScreenContainer(@NonNull Context context) {
        this(context, null);
    }

    public FullScreenContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FullScreenContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        addView(mFullScreenLayer = new FullScreenLayer(getContext()), new FrameLayout.LayoutParams(-1, -1));
    }

    //返回全屏窗口里的底部menu窗口
    public ToolbarWindow getToolBarVindow() {
        // Returns null only when no layer exists; otherwise it returns whatever the layer reports.
        if (mFullScreenLayer == null) return null;
        return mFullScreenLayer.getToolBarVindow();
    }

    //设置拉伸白板监听
    public void setOnUpdateLayoutParamsListener(DragLinearLayout.OnUpdateLayoutParamsListener listener) {
        if (mFullScreenLayer == null) return;
        mFullScreenLayer.setOnUpdateLayoutParamsListener(listener);
    }

    //订阅全屏层事件
    public void subscribe() {
        // Subscribing is a separate call from construction, so the layer gets no events until the
        // owner calls this.
        if (mFullScreenLayer != null)
            mFullScreenLayer.subsrcirbe();
    }
}
