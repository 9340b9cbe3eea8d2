package com.baijiayun.groupclassui.window.topmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;

/** The second template's top left menu: the class name, and leaving the room. */
public class TopLeftMenuWindow extends BaseWindow {

    public TopLeftMenuWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout row = WindowViews.row(context);
        // at the left: the menu is drawn over the middle of the same strip
        row.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        row.addView(WindowViews.text(context, iRouter.getLiveRoom().getRoomTitle(), 14));
        row.addView(WindowViews.button(context, "退出", v -> iRouter.getSubjectByKey(EventKey.CloseDialog).onNext(true)));
        return row;
    }
}
