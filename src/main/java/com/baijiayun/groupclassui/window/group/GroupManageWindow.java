/*
 * Keeps a mapping from student number to group, deals the room's students into groups 1 to
 * groupCount in turn when built, and redraws one row of buttons per group after every change. A
 * tap on a student moves them to the next group, wrapping from the last to the first. Confirming
 * turns the mapping into group-to-numbers lists, sends it with requestDivideGroup and closes the
 * layout; cancel closes without sending, and dissolve-all only publishes on
 * DisplayWindowAllDissolve.
 */
package com.baijiayun.groupclassui.window.group;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.models.LPDivideGroupModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Placing the students in groups: they are dealt into the groups in turn, a tap moves a student to
 * the next group, and confirming sends the grouping to the room (or dissolving asks to end them).
 */
public class GroupManageWindow extends BaseWindow {
    private final int groupCount;
    /**
     * Student number to group, 1-based; LinkedHashMap keeps students in dealing order within each
     * row.
     */
    private final Map<String, Integer> groupOf = new LinkedHashMap<>();
    /**
     * Student number to display name, filled alongside groupOf.
     */
    private final Map<String, String> names = new LinkedHashMap<>();
    private LinearLayout groups;

    public GroupManageWindow(Context context, int groupCount) {
        super(context);
        this.groupCount = groupCount;
        int i = 0;
        for (IUserModel user : iRouter.getLiveRoom().getOnlineUserVM().getStudentList()) {
            // Round-robin dealing: with groupCount 3 the students get groups 1, 2, 3, 1, 2 and so
            // on. A repeated number keeps its latest group and name while the counter still
            // advances. groupCount must be above zero once any student is dealt, or the modulo
            // throws.
            groupOf.put(user.getNumber(), i++ % groupCount + 1);
            names.put(user.getNumber(), user.getName());
        }
        // show writes into groups, so it relies on onCreateView having built it.
        show();
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout panel = WindowViews.panel(context);
        panel.addView(WindowViews.text(context, "分组管理", 16));
        groups = WindowViews.scrollList(panel);
        LinearLayout buttons = WindowViews.row(context);
        buttons.addView(WindowViews.button(context, "解散全部", v -> iRouter.getSubjectByKey(EventKey.DisplayWindowAllDissolve).onNext(true)));
        buttons.addView(WindowViews.button(context, "取消", v -> iRouter.getSubjectByKey(EventKey.GroupManageLayout).onNext(false)));
        buttons.addView(WindowViews.button(context, "确定分组", v -> confirm()));
        panel.addView(buttons);
        return panel;
    }

    private void show() {
        // Every row is rebuilt from groupOf, so a move shows only through this full redraw.
        groups.removeAllViews();
        for (int g = 1; g <= groupCount; g++) {
            LinearLayout row = WindowViews.row(groups.getContext());
            row.addView(WindowViews.text(groups.getContext(), "第" + g + "组：", 14));
            for (Map.Entry<String, Integer> e : groupOf.entrySet()) {
                // The stored Integer is unboxed, so the comparison is by value.
                if (e.getValue() != g) continue;
                row.addView(WindowViews.button(groups.getContext(), names.get(e.getKey()), v -> {
                    // The new group comes from the value read before put: with groupCount 3, a
                    // student in group 3 goes to 3 % 3 + 1 = 1.
                    groupOf.put(e.getKey(), e.getValue() % groupCount + 1);
                    show();
                }));
            }
            groups.addView(row);
        }
    }

    /** Group id to the numbers of its students. */
    public Map<Integer, List<String>> getGroups() {
        Map<Integer, List<String>> result = new LinkedHashMap<>();
        // Every group gets a list up front, so an empty group appears with an empty list rather
        // than missing.
        for (int g = 1; g <= groupCount; g++) result.put(g, new ArrayList<>());
        // Values in groupOf stay within 1..groupCount, so get finds a list here.
        for (Map.Entry<String, Integer> e : groupOf.entrySet()) result.get(e.getValue()).add(e.getKey());
        return result;
    }

    private void confirm() {
        LPDivideGroupModel model = new LPDivideGroupModel();
        model.groups = getGroups();
        iRouter.getLiveRoom().requestDivideGroup(model);
        // The layout closes right after the request, without waiting on its outcome.
        iRouter.getSubjectByKey(EventKey.GroupManageLayout).onNext(false);
    }
}
