/*
 * Shows one video menu popup over the class layout and keeps it on screen. addMenu builds a
 * VideoMenuMoreWindow for a VideoWindow, pulls the anchor point inside the screen edges and adds
 * the popup view as the child. The other methods treat having a child as the menu being open. The
 * menu closes on a touch reaching this container, on removeMenu, or on a HideVideoMenu event for
 * the same user; other HideVideoMenu events and RepositionVideoMenu events move it. init
 * subscribes to those router events and onDetachedFromWindow disposes them.
 */
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.groupclassui.window.video.VideoMenuMoreWindow;
import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livecore.models.imodels.IUserModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class VideoMenuContainer extends FrameLayout {

    private VideoMenuControlModel videoMenuControlModel;
    private IRouter iRouter;
    private VideoMenuMoreWindow menuMoreWindow;
    private List<Disposable> disposables = new ArrayList<>();

    public VideoMenuContainer(Context context) {
        this(context, null);
    }

    public VideoMenuContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoMenuContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoMenuContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Needs a GroupClassActivity context, because iRouter stays null otherwise and the
     * subscriptions dereference it. The Disposables are kept so onDetachedFromWindow can cancel
     * them.
     */
    public void init() {
        if (getContext() instanceof GroupClassActivity) {
            iRouter = ((GroupClassActivity) getContext()).getRouter();
        }

        // ofType drops payloads that are not an IUserModel. If the hidden user owns the open menu,
        // the menu is closed; for any other user it is only repositioned.
        Disposable disposable = iRouter.getSubjectByKey(EventKey.HideVideoMenu).ofType(IUserModel.class)
                .subscribe(aBoolean -> {
                    if (getChildCount() > 0) {
                        if (aBoolean.getUserId().equals(videoMenuControlModel.getVideoWindow().getUserId())) {
                            removeMenu();
                        } else {
                            menuMoreWindow.repositionMenu();
                        }
                    }
                });

        Disposable disposable1 = iRouter.getSubjectByKey(EventKey.RepositionVideoMenu)
                .subscribe(o -> {
                    if (getChildCount() == 0) return;
                    menuMoreWindow.repositionMenu();
                });
        disposables.add(disposable);
        disposables.add(disposable1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches this handler while a menu is open closes the menu, clears the video
        // window's menu flag and is reported as consumed.
        boolean forwardToChild = getChildCount() > 0;
        if (forwardToChild) {
            videoMenuControlModel.getVideoWindow().setMenuState(false);
            removeAllViews();
            videoMenuControlModel = null;
            menuMoreWindow = null;
        }
        return super.onTouchEvent(event) || forwardToChild;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here keeps router events from reaching this view after it leaves the window.
        iRouter = null;
        for (Disposable disposable : disposables) {
            RxUtil.dispose(disposable);
        }
        disposables.clear();
    }

    public void addMenu(VideoMenuControlModel videoMenuControlModel) {
        this.videoMenuControlModel = videoMenuControlModel;
        VideoWindow currentWindow = videoMenuControlModel.getVideoWindow();
        // Menu width in dp is 80, widened to 105 when any of the four flags below is on.
        int width = 80;
        if (currentWindow.isPPTAuthOn()
                || currentWindow.isAssistCameraOn()
                || currentWindow.isScreenShareOn()
                || currentWindow.isDrawAuthOn()) {
            width = 105;
        }

        menuMoreWindow = new VideoMenuMoreWindow(getContext(), width, videoMenuControlModel);
        View view = menuMoreWindow.getView();
        // Explicit params are set only when adjustWindow moved the anchor. The menu's right edge
        // then sits at the adjusted x (left margin is x minus the width in px), its top at the
        // adjusted y, and the window's currentX and currentY get that point relative to the
        // window's position. Otherwise addView uses the view's existing params or FrameLayout's
        // defaults.
        if (adjustWindow(this.videoMenuControlModel, view, width)) {
            LayoutParams lp = new LayoutParams(DisplayUtils.dip2px(view.getContext(), width),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = this.videoMenuControlModel.getCurrX() - DisplayUtils.dip2px(view.getContext(), width);
            lp.topMargin = this.videoMenuControlModel.getCurrY();
            view.setLayoutParams(lp);
            currentWindow.currentX = this.videoMenuControlModel.getCurrX() - currentWindow.getWindowPosition()[0];
            currentWindow.currentY = this.videoMenuControlModel.getCurrY() - currentWindow.getWindowPosition()[1];
        }
        addView(view);
    }

    // 防止位置超出屏幕
    private boolean adjustWindow(VideoMenuControlModel videoMenuControlModel, View view, int menuWidth) {
        // Shifts the model's currX and currY in place and returns true if any edge check fired.
        // viewSize[0] and viewSize[1] serve as the popup width and height. Every check uses values
        // taken before any shift, so opposite edges can both apply, and each shift leaves an 8dp
        // gap (margin3, in px).
        boolean edit = false;
        int[] viewSize = Utils.unDisplayViewSize(view);
        // 8dp边距
        int margin = 8;
        int currentY = videoMenuControlModel.currY + viewSize[1];
        int currentX = videoMenuControlModel.currX - viewSize[0] / 2;
        int currentX2 = videoMenuControlModel.currX + viewSize[0] / 2 - DisplayUtils.dip2px(view.getContext(), 0.5f * menuWidth);
        int marginAdjust = currentY - Utils.getScreenHeight(view.getContext());
        int margin2 = currentX2 - Utils.getScreenWidth(view.getContext());
        int margin3 = DisplayUtils.dip2px(view.getContext(), margin);
        int temp1 = videoMenuControlModel.currY;
        int temp2 = currentX - DisplayUtils.dip2px(view.getContext(), 0.5f * menuWidth);
        // Exactly touching an edge counts too (>= 0, <= 0). Example: with a screen height of
        // 1000px, density 2, currY 900 and height 200, the overflow is 100, so currY becomes 900 -
        // (100 + 16) = 784 and the bottom sits 16px above the edge.
        if (marginAdjust >= 0) {
            videoMenuControlModel.currY -= (marginAdjust + margin3);
            edit = true;
        }
        if (margin2 >= 0) {
            videoMenuControlModel.currX -= (margin2 + margin3);
            edit = true;
        }
        if (temp1 <= 0) {
            videoMenuControlModel.currY += (-temp1 + margin3);
            edit = true;
        }
        if (temp2 <= 0) {
            videoMenuControlModel.currX += (-temp2 + margin3);
            edit = true;
        }
        return edit;

    }

    /**
     * Does nothing when no menu is shown; otherwise it drops the view and both references together
     * so the open-menu checks stay consistent.
     */
    public void removeMenu() {
        if (getChildCount() > 0) {
            removeAllViews();
            videoMenuControlModel = null;
            menuMoreWindow = null;
        }
    }
}
