package com.baijiayun.groupclassui.layer;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.window.IWindow;

/**
 * A stacking plane of the room: it holds windows and hands out its view group.
 */
public interface ILayer {
    void addWindow(IWindow window);

    void addWindow(IWindow window, FrameLayout.LayoutParams layoutParams);

    void addWindow(IWindow window, ViewGroup.LayoutParams layoutParams);

    void removeWindow(IWindow window);

    ViewGroup getViewGroup();
}
