/*
 * Lists each document of the room once as a button and, on a tap, publishes that document on one
 * of two switch keys, chosen at tap time by whether isMaximumWindow has been called. The list is
 * rebuilt from the room's document list when the window is built and again whenever that list
 * changes.
 */
package com.baijiayun.groupclassui.window.coursewaremanage;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The document store beside a maximized or full-screen document: the room's documents, one tap to
 * show another in its place (SwitchMaximumCourseware, or SwitchFullScreenCourseware).
 */
public class CourseSwitchWindow extends BaseWindow {
    private LinearLayout list;
    private boolean forMaximumWindow;

    public CourseSwitchWindow(Context context) {
        super(context);
        // fill writes into list, so it relies on onCreateView having built it before this call.
        fill();
        compositeDisposable.add(iRouter.getLiveRoom().getDocListVM().getObservableOfDocListChanged().subscribe(l -> fill()));
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout panel = WindowViews.panel(context);
        panel.addView(WindowViews.text(context, "课件", 14));
        list = WindowViews.scrollList(panel);
        return panel;
    }

    /** The switch replaces the maximized document (else the full-screen one). */
    public void isMaximumWindow() {
        forMaximumWindow = true;
    }

    private void fill() {
        // The old buttons are cleared first, so each change of the document list rebuilds the list
        // rather than appending to it.
        list.removeAllViews();
        List<String> shown = new ArrayList<>();
        for (LPDocListViewModel.DocModel doc : iRouter.getLiveRoom().getDocListVM().getDocList()) {
            // The entry with docId "0" (labelled as the blackboard in the preview list) is left
            // out, and later entries whose docId was already seen are skipped, so a document with
            // several pages gets one button, named after its first entry.
            if ("0".equals(doc.docId) || shown.contains(doc.docId)) continue;
            shown.add(doc.docId);
            // forMaximumWindow is read when the button is tapped, so calling isMaximumWindow after
            // the buttons exist still sends to SwitchMaximumCourseware.
            list.addView(WindowViews.button(list.getContext(), doc.name, v -> iRouter.getSubjectByKey(forMaximumWindow
                    ? EventKey.SwitchMaximumCourseware : EventKey.SwitchFullScreenCourseware).onNext(doc)));
        }
    }
}
