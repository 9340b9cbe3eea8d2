/*
 * Shows a confirmation with two buttons that each publish on GroupDissolveAllEnable, false for
 * cancel and true for dissolve; this window neither acts on the answer nor closes itself.
 */
package com.baijiayun.groupclassui.window.group;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;

/** Asks whether to dissolve every group (GroupDissolveAllEnable true or false). */
public class GroupAllDissolveWindow extends BaseWindow {

    public GroupAllDissolveWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout panel = WindowViews.panel(context);
        // Width MATCH_PARENT, height 0 with weight 1, so the question takes all spare height and
        // pushes the button row to the bottom of the panel.
        panel.addView(WindowViews.text(context, "确定解散全部小组？", 16), new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout buttons = WindowViews.row(context);
        buttons.addView(WindowViews.button(context, "取消", v -> iRouter.getSubjectByKey(EventKey.GroupDissolveAllEnable).onNext(false)));
        buttons.addView(WindowViews.button(context, "解散", v -> iRouter.getSubjectByKey(EventKey.GroupDissolveAllEnable).onNext(true)));
        panel.addView(buttons);
        return panel;
    }
}
