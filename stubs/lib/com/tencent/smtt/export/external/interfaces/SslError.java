package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the X5 web view's certificate error (see com.tencent.smtt.sdk.WebView). */
public interface SslError {
    String getUrl();
}
