/*
 * Lists every entry of the room's document list as a tappable row, one per page, with the docId
 * "0" entry labelled 白板. The rows are built once in the constructor from the list as it stands
 * then. A tap publishes the page on CoursewarePreviewPageChangeReq and then false on
 * CoursewarePreview.
 */
package com.baijiayun.groupclassui.window.coursewaremanage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

/**
 * The second template's 课件: each page of the room's documents, the blackboard first; a page
 * picked is asked for (CoursewarePreviewPageChangeReq) and the list closes.
 */
public class CoursewarePreviewWindow extends BaseTitledWindow {
    private LinearLayout pages;

    public CoursewarePreviewWindow(Context context) {
        super(context);
        plainTitleBar("课件", EventKey.CoursewarePreview);
        // pages is set in onCreateContentView, so this loop relies on that having run; later
        // changes to the document list are not shown.
        for (LPDocListViewModel.DocModel page : iRouter.getLiveRoom().getDocListVM().getDocList()) show(page);
    }

    @Override
    protected void onCreateContentView(Context context) {
        pages = scrollingList(context);
    }

    @Override
    protected void onCreateFooterView(Context context) {
    }

    private void show(LPDocListViewModel.DocModel page) {
        TextView row = new TextView(pages.getContext());
        // page is zero-based, so the first page of a twelve-page document reads "1/12".
        row.setText("0".equals(page.docId) ? "白板" : page.name + "  " + (page.page + 1) + "/" + page.totalPage);
        row.setTextColor(Color.DKGRAY);
        row.setGravity(Gravity.START);
        // 8dp at the sides and half that, 4dp, above and below each row.
        int pad = DisplayUtils.dip2px(row.getContext(), 8);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setOnClickListener(v -> {
            iRouter.getSubjectByKey(EventKey.CoursewarePreviewPageChangeReq).onNext(page);
            // The page request goes out first; only then does false on CoursewarePreview close the
            // list.
            iRouter.getSubjectByKey(EventKey.CoursewarePreview).onNext(false);
        });
        pages.addView(row);
    }
}
