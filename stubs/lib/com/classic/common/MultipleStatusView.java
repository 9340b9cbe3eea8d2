package com.classic.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.classic.common.MultipleStatusView (not served by a registry): a frame that
 * shows either its content (the children from the layout) or one status view: loading, empty,
 * error or no network. Tapping the empty, error or no-network view calls the retry listener.
 */
public class MultipleStatusView extends FrameLayout {
    private final List<View> contentViews = new ArrayList<>();
    private ProgressBar loadingView;
    private TextView statusView;
    private OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    /**
     * Status layouts named by XML attributes are not read here: the library inflates the layouts
     * those attributes give, while this stub always builds one plain ProgressBar and one shared
     * TextView.
     */
    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) contentViews.add(getChildAt(i));
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showContent() {
        show(null, null);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView, null);
    }

    public void showEmpty() {
        show(status(), "暂无数据");
    }

    public void showError() {
        show(status(), "加载失败，点击重试");
    }

    public void showNoNetwork() {
        show(status(), "网络异常，点击重试");
    }

    private TextView status() {
        if (statusView == null) {
            statusView = new TextView(getContext());
            statusView.setGravity(Gravity.CENTER);
            statusView.setTextColor(Color.GRAY);
            statusView.setTextSize(15);
            statusView.setOnClickListener(v -> {
                if (retryListener != null) retryListener.onClick(v);
            });
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return statusView;
    }

    private void show(View shown, String text) {
        for (View v : contentViews) v.setVisibility(shown == null ? VISIBLE : GONE);
        if (loadingView != null) loadingView.setVisibility(shown == loadingView ? VISIBLE : GONE);
        if (statusView != null) statusView.setVisibility(shown == statusView ? VISIBLE : GONE);
        if (text != null) statusView.setText(text);
    }
}
