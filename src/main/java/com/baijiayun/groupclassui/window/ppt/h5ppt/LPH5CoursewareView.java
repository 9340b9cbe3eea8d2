/*
 * Hosts an HTML5 courseware page in a web view and bridges it to native code: page script calls
 * send on the injected "bridge" object, which forwards to the callback, and callJS pushes messages
 * back by evaluating bridge.receive in the page. Only the public single-argument constructor runs
 * init, so the three private constructors give an unconfigured view. The web view client reports
 * page completion and main-frame load errors to the callback, and each callback use is
 * null-checked.
 */
package com.baijiayun.groupclassui.window.ppt.h5ppt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.baijiayun.livecore.utils.LPLogger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LPH5CoursewareView extends WebView {

    /**
     * Receives page events and outgoing messages; may be null, in which case they are dropped.
     */
    private H5PPTEventCallback callback;

    public LPH5CoursewareView(Context context) {
        super(context);
        init();
    }

    /**
     * Private and without init, so these constructors yield a view with no settings, bridge or
     * clients.
     */
    private LPH5CoursewareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LPH5CoursewareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LPH5CoursewareView(Context context, AttributeSet attrs, int defStyleAttr, int privateBrowsing) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        WebSettings mettings = getSettings();
        mettings.setJavaScriptEnabled(true);
        // Exposes this object to page script as "bridge", so a page call to bridge.send reaches
        // the send method below.
        addJavascriptInterface(this,"bridge");
        setVerticalScrollBarEnabled(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setTextZoom(100);
        // The app cache directory is set before app cache is enabled so it has a location to use.
        String appCachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCachePath);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        // no cache
        getSettings().setCacheMode(2);
        setBackgroundColor(0);
        if (Build.VERSION.SDK_INT >= 21) {
            // always allow mixed content
            getSettings().setMixedContentMode(0);
        }
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);

            }


        });
        // Remote debugging of page content is turned on only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // http and https links load inside the view; any other scheme, such as a tel:
                // link, goes to an external activity, and true is returned even if no app handles
                // it, so the view never tries to load it itself.
                if (s.startsWith("http:") || s.startsWith("https:")) {
                    return false;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setData(Uri.parse(s));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Completion is what triggers the window to request cached broadcasts.
                if (callback != null) {
                    callback.onPageLoadFinish();
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only main-frame failures are reported; failed images, scripts and other
                // subresources are ignored.
                if (webResourceRequest.isForMainFrame()) {
                    if (callback != null) {
                        callback.onPageLoadError(webResourceError.getErrorCode(), String.valueOf(webResourceError.getDescription()));
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load, so pages with certificate problems never
                // display.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // On API 23 and above the request-based overload reports main-frame errors, so
                // this older overload returns there to avoid a second report.
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
                if (callback != null) {
                    callback.onPageLoadError(i, s);
                }
            }
        });
    }

    @JavascriptInterface
    public void send(String msg) {
        if (msg != null) {
            LPLogger.d("h5 ->" + msg.toString());
        }
        if (callback != null) {
            callback.send(msg);
        }
    }


    /**
     * Runs on the view's thread via post. The text is parsed as a JSON object, given a name key of
     * "bjy_h5_doc" (replacing any existing name), and passed to bridge.receive in a javascript:
     * URL; text that is not a JSON object throws, is printed and nothing is sent.
     */
    public void callJS(final String obj) {
        LPLogger.d("h5 <-" + obj);
        post(() -> {
            try {
                JSONObject jsonObject = new JSONObject(obj);
                jsonObject.put("name", "bjy_h5_doc");
                String js = "javascript:bridge.receive(" + jsonObject + ")";
                loadUrl(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public void setCallback(H5PPTEventCallback callback) {
        this.callback = callback;
    }
}
