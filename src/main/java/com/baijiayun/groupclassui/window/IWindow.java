package com.baijiayun.groupclassui.window;

import android.view.View;

import com.baijiayun.groupclassui.layer.ILayer;

/**
 * A window of the room: a view that a layer holds and that can be moved, scaled and maximized.
 */
public interface IWindow {
    View getView();

    void moveTo(ILayer iLayer);

    void moveTo(ILayer iLayer, int left, int top);

    void moveTo(int left, int top);

    void moveTo(int left, int top, int order);

    void scaleTo(int width, int height);

    void maximize();

    int getOrderInLayer();

    boolean controllable();
}
