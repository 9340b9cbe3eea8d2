/*
 * Shows the fixed LINES as a scrolling column of dark grey, start-aligned text under a plain 帮助
 * title bar keyed by HelpWindow, with no footer.
 */
package com.baijiayun.groupclassui.window.help;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.BaseTitledWindow;

/** 帮助: a few lines on the room's controls, in the group class's window frame. */
public class HelpWindow extends BaseTitledWindow {
    /**
     * Shown in this order, one TextView each; changing the help means editing these strings.
     */
    private static final String[] LINES = {
            "状态栏：上行、下行是本机网络的丢包率；设置（镜像模式）、帮助、退出。",
            "底部菜单：举手、麦克风、摄像头、扬声器、聊天；老师另有讲台布局、录制、禁止举手、全体静音、解除静音、成员（上台、禁言、移出）。",
            "画板工具栏：选择、画笔、马克笔、图形、文字、激光笔、清空、颜色、翻页；课件管理与工具箱（计时器、答题器、抢答器、小黑板、网页、分组）。",
            "视频窗口：老师点开一位成员的菜单，可开关其麦克风、摄像头，授权画笔、课件翻页。",
            "退出：离开教室；老师可“下课并离开”。"};

    public HelpWindow(Context context) {
        super(context);
        plainTitleBar("帮助", EventKey.HelpWindow);
    }

    @Override
    protected void onCreateContentView(Context context) {
        LinearLayout list = scrollingList(context);
        // The list gets 8dp at the sides and 4dp top and bottom, and each line adds another 4dp
        // above and below, so neighbouring lines stand 8dp apart.
        int pad = DisplayUtils.dip2px(context, 8);
        list.setPadding(pad, pad / 2, pad, pad / 2);
        for (String line : LINES) {
            TextView text = new TextView(context);
            text.setText(line);
            text.setTextColor(Color.DKGRAY);
            text.setGravity(Gravity.START);
            text.setPadding(0, pad / 2, 0, pad / 2);
            list.addView(text);
        }
    }

    @Override
    protected void onCreateFooterView(Context context) {
    }
}
