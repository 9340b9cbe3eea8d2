/*
 * Shows a WebView in a titled window; for a teacher or assistant it also shows ivClose, ivMaxFull,
 * ivMaxSync and an address bar, while others see only the page. 打开 normalises the address, asks
 * the room to open it for everyone with requestOpenWebPage and loads it locally; ivClose asks the
 * room to close the page and publishes false on OpenBrowserWindow. On creation, a page the room
 * already has open is loaded.
 */
package com.baijiayun.groupclassui.window.toolbox.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.livecore.models.LPWebPageInfoModel;

/**
 * A web page shared with the class: the teacher types an address and opens it for everyone (or
 * closes it); the students see the page the room shares.
 */
public class BrowserWindow extends BaseTitledWindow {
    private WebView webView;
    private EditText address;

    public BrowserWindow(Context context) {
        super(context);
        // Read once, so the controls shown do not change if the role changes later.
        boolean teacher = iRouter.getLiveRoom().isTeacherOrAssistant();
        tvTitle.setText("网页");
        ivClose.setVisibility(teacher ? View.VISIBLE : View.GONE);
        ivMaxFull.setVisibility(teacher ? View.VISIBLE : View.GONE);
        ivMaxSync.setVisibility(teacher ? View.VISIBLE : View.GONE);
        rlFooterContainer.setVisibility(teacher ? View.VISIBLE : View.GONE);
        ivClose.setOnClickListener(v -> {
            LPWebPageInfoModel info = new LPWebPageInfoModel();
            info.open = false;
            // The room is told the page is closed before the local window closes.
            iRouter.getLiveRoom().getToolBoxVM().requestOpenWebPage(info);
            iRouter.getSubjectByKey(EventKey.OpenBrowserWindow).onNext(false);
        });
        LPWebPageInfoModel shared = iRouter.getLiveRoom().getToolBoxVM().getWebPageInfo();
        // Loads only when the room reports an open page; otherwise the view stays blank.
        if (shared != null && shared.isOpenStatus()) load(shared.url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreateContentView(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient makes links load inside this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        rlContentContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onCreateFooterView(Context context) {
        LinearLayout bar = WindowViews.row(context);
        address = new EditText(context);
        address.setHint("请输入网址");
        address.setSingleLine();
        // Width 0 with weight 1 lets the address field take the row's width left over by the
        // button.
        bar.addView(address, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(WindowViews.button(context, "打开", v -> share(address.getText().toString().trim())));
        rlFooterContainer.addView(bar);
    }

    /** Opens an address for the whole class; one without a scheme is taken as https. */
    public void share(String url) {
        // An empty string is refused with a toast and nothing is sent; the footer trims its text
        // first, so an all-blank entry is refused too.
        if (url.isEmpty()) {
            showToastMessage("请输入网址");
            return;
        }
        if (!url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) url = "https://" + url;
        LPWebPageInfoModel info = new LPWebPageInfoModel();
        info.url = url;
        info.open = true;
        // The room request goes out before the local load, and its result is not checked.
        iRouter.getLiveRoom().getToolBoxVM().requestOpenWebPage(info);
        load(url);
    }

    private void load(String url) {
        // A null url is skipped, so a shared page without an address loads nothing.
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base class tears down the window.
        webView.destroy();
        super.onDestroy();
    }
}
