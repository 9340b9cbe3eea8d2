package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.widget.DragScaleRelativeLayout;

/**
 * A window with a title bar (title, close, maximize, full screen), a content area and a footer.
 * It can be maximized in its layer ("in sync") or shown full screen, and put back; each change is
 * published on the router (SetMaximumWindowOn/Off, SetFullScreenWindowOn/Off) for the containers
 * to move it. isReceiveOrder tells whether the change came from the room (not to be sent again).
 */
public abstract class BaseTitledWindow extends BaseWindow {
    protected FrameLayout rlTitleContainer;
    protected FrameLayout rlContentContainer;
    protected FrameLayout rlFooterContainer;
    protected TextView tvTitle;
    protected ImageView ivClose, ivMaxFull, ivMaxSync;

    private FrameLayout.LayoutParams layoutParamsSmall;
    private boolean maxInSync, maxInFull;
    private boolean receiveOrder;

    public BaseTitledWindow(Context context) {
        super(context);
        ivMaxSync.setOnClickListener(v -> {
            setReceiveOrder(false);
            if (maxInSync) resetInSync();
            else maxInSync();
        });
        ivMaxFull.setOnClickListener(v -> {
            setReceiveOrder(false);
            if (maxInFull) resetInFull();
            else maxInFull();
        });
    }

    /** A plain window's bar: the title, no maximize buttons, and close publishes false on its key. */
    protected void plainTitleBar(String title, EventKey closeKey) {
        tvTitle.setText(title);
        ivMaxFull.setVisibility(View.GONE);
        ivMaxSync.setVisibility(View.GONE);
        ivClose.setOnClickListener(v -> iRouter.getSubjectByKey(closeKey).onNext(false));
    }

    /** A vertical list in a scroll view, filling the content area; rows are added to the list. */
    protected LinearLayout scrollingList(Context context) {
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        rlContentContainer.addView(scroll);
        return list;
    }

    @Override
    protected View onCreateView(Context context) {
        DragScaleRelativeLayout root = (DragScaleRelativeLayout) LayoutInflater.from(context).inflate(R.layout.bjy_group_window_titled, null);
        rlTitleContainer = root.findViewById(R.id.window_titled_title_container);
        rlContentContainer = root.findViewById(R.id.window_titled_content);
        rlFooterContainer = root.findViewById(R.id.window_titled_footer_container);
        onCreateTopView(context);
        onCreateContentView(context);
        onCreateFooterView(context);
        tvTitle = root.findViewById(R.id.window_titled_title);
        ivClose = root.findViewById(R.id.window_titled_close);
        ivMaxFull = root.findViewById(R.id.window_titled_max_full);
        ivMaxSync = root.findViewById(R.id.window_titled_max_sync);
        root.setScaleHandle(R.id.window_titled_scale_icon, (width, height) -> {
            if (!allowTouch || maxInSync || maxInFull) return;
            scaleTo(width, height);
            if (onWindowRepositionListener != null) onWindowRepositionListener.OnWindowScale(width, height);
        });
        return root;
    }

    /** Fills the title bar; by default the document title bar (title, close, maximize, full screen). */
    protected void onCreateTopView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_ppt_window_top, rlTitleContainer);
    }

    protected abstract void onCreateContentView(Context context);

    protected abstract void onCreateFooterView(Context context);

    /** The place and size the window has when neither maximized nor full screen. */
    public void setWindowLayoutParams(FrameLayout.LayoutParams layoutParams) {
        layoutParamsSmall = layoutParams;
    }

    public FrameLayout.LayoutParams getLayoutParamsSmall() {
        if (layoutParamsSmall == null && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            layoutParamsSmall = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) view.getLayoutParams());
        }
        return layoutParamsSmall;
    }

    private void keepSmallParams() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!maxInSync && !maxInFull && lp instanceof FrameLayout.LayoutParams && lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParamsSmall = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        }
    }

    public void setReceiveOrder(boolean receiveOrder) {
        this.receiveOrder = receiveOrder;
    }

    public boolean isReceiveOrder() {
        return receiveOrder;
    }

    public boolean isMaxInSync() {
        return maxInSync;
    }

    public boolean isMaxInFull() {
        return maxInFull;
    }

    /** Fills the window's layer. */
    public void maxInSync() {
        keepSmallParams();
        maxInSync = true;
        maximize();
        ivMaxSync.setSelected(true);
        if (iRouter != null) iRouter.getSubjectByKey(EventKey.SetMaximumWindowOn).onNext(this);
    }

    public void resetInSync() {
        maxInSync = false;
        if (getLayoutParamsSmall() != null) view.setLayoutParams(getLayoutParamsSmall());
        ivMaxSync.setSelected(false);
        if (iRouter != null) iRouter.getSubjectByKey(EventKey.SetMaximumWindowOff).onNext(this);
    }

    /** Shows the window full screen (the full-screen layer takes it). */
    public void maxInFull() {
        keepSmallParams();
        maxInFull = true;
        ivMaxFull.setSelected(true);
        if (iRouter != null) iRouter.getSubjectByKey(EventKey.SetFullScreenWindowOn).onNext(this);
    }

    /** Leaves full screen: the window gets its former size back and returns to its layer. */
    public void resetInFull() {
        maxInFull = false;
        ivMaxFull.setSelected(false);
        if (maxInSync) maximize();
        else if (getLayoutParamsSmall() != null) view.setLayoutParams(getLayoutParamsSmall());
        if (iRouter != null) iRouter.getSubjectByKey(EventKey.SetFullScreenWindowOff).onNext(this);
    }
}
