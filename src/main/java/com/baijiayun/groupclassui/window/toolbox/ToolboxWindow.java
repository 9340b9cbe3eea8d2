/*
 * Shows a panel of six tool buttons under a title bar, centered in a FrameLayout root. Each tap
 * publishes false on ToolBox and then true on the tool's own key, and the title bar's close
 * publishes false on ToolBox.
 */
package com.baijiayun.groupclassui.window.toolbox;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;

/** The teacher's toolbox: each tool opens its window, and the toolbox closes. */
public class ToolboxWindow extends BaseWindow {

    public ToolboxWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        FrameLayout root = new FrameLayout(context);
        LinearLayout panel = WindowViews.panel(context);
        panel.addView(WindowViews.titleBar(context, "工具箱", v -> iRouter.getSubjectByKey(EventKey.ToolBox).onNext(false)));
        LinearLayout tools = WindowViews.row(context);
        tool(tools, "计时器", EventKey.TeacherTimerWindow);
        tool(tools, "答题器", EventKey.TeacherAnswererWindow);
        tool(tools, "抢答器", EventKey.Responder);
        tool(tools, "小黑板", EventKey.SbbOpenWindow);
        tool(tools, "网页", EventKey.OpenBrowserWindow);
        tool(tools, "分组", EventKey.GroupManageLayout);
        panel.addView(tools);
        // -2 is WRAP_CONTENT both ways, so the panel keeps its own size and sits centered in the
        // root.
        root.addView(panel, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return root;
    }

    private void tool(LinearLayout tools, String name, EventKey key) {
        tools.addView(WindowViews.button(tools.getContext(), name, v -> {
            // For every tool the toolbox is closed first, then the tool's window is opened.
            iRouter.getSubjectByKey(EventKey.ToolBox).onNext(false);
            iRouter.getSubjectByKey(key).onNext(true);
        }));
    }

    /** The toolbox fills its layer; it is not dragged. */
    @Override
    protected boolean onTouchEvent(View v, android.view.MotionEvent ev) {
        // Returning false leaves the touch unconsumed here.
        return false;
    }
}
