package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/** Stand-in for the X5 web view's client (see WebView): the page events it hands on. */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
    }

    /**
     * The bridge in this stub's WebView never calls this form, whereas android.webkit calls it for
     * main-frame errors.
     */
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
