/*
 * Lets the user pick a group count with - and + buttons, kept within MIN and MAX by setCount, and
 * hands the count to the registered listener on 下一步. Cancel publishes false on GroupManageLayout;
 * the window does nothing else with the count.
 */
package com.baijiayun.groupclassui.window.group;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;

/** The first step of grouping: how many groups (2 to 6), then on to placing the students. */
public class SetGroupCountWindow extends BaseWindow {
    public interface OnNextStepListener {
        void onNextStep(int groupCount);
    }

    public static final int MIN = 2, MAX = 6;
    private int count;
    private TextView countText;
    private OnNextStepListener listener;

    public SetGroupCountWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout panel = WindowViews.panel(context);
        panel.addView(WindowViews.text(context, "设置分组数量", 16));
        LinearLayout row = WindowViews.row(context);
        countText = WindowViews.text(context, "", 18);
        // The lambdas read count when tapped, so each tap steps from the current clamped value.
        row.addView(WindowViews.button(context, "-", v -> setCount(count - 1)));
        row.addView(countText);
        row.addView(WindowViews.button(context, "+", v -> setCount(count + 1)));
        panel.addView(row);
        LinearLayout buttons = WindowViews.row(context);
        buttons.addView(WindowViews.button(context, "取消", v -> iRouter.getSubjectByKey(EventKey.GroupManageLayout).onNext(false)));
        buttons.addView(WindowViews.button(context, "下一步", v -> {
            // With no listener set, 下一步 does nothing.
            if (listener != null) listener.onNextStep(count);
        }));
        panel.addView(buttons);
        // Starts at 2; this must come after countText is created.
        setCount(MIN);
        return panel;
    }

    public void setCount(int count) {
        // Clamps to the range: setCount(7) gives 6 and setCount(1) gives 2, so tapping - at 2
        // leaves 2. countText must already exist, so a call before onCreateView fails.
        this.count = Math.max(MIN, Math.min(MAX, count));
        countText.setText(this.count + " 组");
    }

    public void setOnNextStepListener(OnNextStepListener listener) {
        this.listener = listener;
    }
}
