package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for FinestWebView's screen (not served by a registry): a toolbar with a back arrow and
 * the page title, a progress bar, and a WebView showing the url it was given.
 */
public class FinestWebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        int toolbarColor = color("toolbarColor", 0xFF2F80ED);
        int titleColor = color("titleColor", 0xFFFFFFFF);
        if (getIntent().hasExtra("statusBarColor")) getWindow().setStatusBarColor(color("statusBarColor", toolbarColor));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        // A text arrow stands in for the library's back icon, so iconColor only colours this
        // character. The toolbar has none of the library's other icons or its menu.
        back.setText("←");
        back.setTextColor(color("iconColor", titleColor));
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        back.setPadding(16 * dp, 0, 16 * dp, 0);
        back.setOnClickListener(v -> finish());
        toolbar.addView(back);
        final TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("titleDefault"));
        title.setTextColor(titleColor);
        if (getIntent().hasExtra("titleSize")) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getIntent().getIntExtra("titleSize", 0)));
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        title.setSingleLine();
        toolbar.addView(title);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 56 * dp));
        final ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        root.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getIntent().getIntExtra("progressHeight", 3 * dp)));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra("javaScript", true));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String text) {
                if (getIntent().getBooleanExtra("updateTitleFromHtml", true) && text != null) title.setText(text);
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private int color(String key, int fallback) {
        return getIntent().hasExtra(key) ? getResources().getColor(getIntent().getIntExtra(key, 0), getTheme()) : fallback;
    }

    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra("backPressToClose", false) && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        int[] close = getIntent().getIntArrayExtra("closeAnimations");
        if (close != null) overridePendingTransition(close[0], close[1]);
    }
}
