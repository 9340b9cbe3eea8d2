package com.wb.baselib.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Gives a refresh layout the app's header and footer (the hints shown while it refreshes or loads
 * more), and keeps a paged list's place when a later page rebuilds its adapter.
 */
public class RefreshUtils {
    private static final RefreshUtils INSTANCE = new RefreshUtils();

    public static RefreshUtils getInstance() {
        return INSTANCE;
    }

    public void initRefreSh(SmartRefreshLayout layout, Context context) {
        layout.setRefreshHeader(hint(context, "正在刷新..."));
        layout.setRefreshFooter(hint(context, "正在加载..."));
    }

    /**
     * Sets an adapter rebuilt over the whole list. After a later page the list stays where it was
     * scrolled to; setAdapter alone would put it back at its top.
     */
    public static void setAdapterKeepingPlace(ListView listView, ListAdapter adapter, boolean firstPage) {
        int firstPosition = firstPage ? 0 : listView.getFirstVisiblePosition();
        View firstChild = listView.getChildAt(0);
        int firstTop = (firstPage || firstChild == null) ? 0 : firstChild.getTop();
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(firstPosition, firstTop);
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
