package com.tencent.smtt.sdk;

/** Stand-in for the X5 web view's chrome client (see WebView). */
public class WebChromeClient {
    public void onProgressChanged(WebView webView, int progress) {
    }
}
