package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the X5 web view's request (see com.tencent.smtt.sdk.WebView). */
public interface WebResourceRequest {
    boolean isForMainFrame();

    String getUrl();
}
