package com.wb.baselib.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Gives a refresh layout the app's header and footer: the hints shown while it refreshes or loads more. */
public class RefreshUtils {
    private static final RefreshUtils INSTANCE = new RefreshUtils();

    public static RefreshUtils getInstance() {
        return INSTANCE;
    }

    public void initRefreSh(SmartRefreshLayout layout, Context context) {
        layout.setRefreshHeader(hint(context, "正在刷新..."));
        layout.setRefreshFooter(hint(context, "正在加载..."));
    }

    private static TextView hint(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        int pad = PhoneUtils.dip2px(context, 12);
        view.setPadding(0, pad, 0, pad);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
