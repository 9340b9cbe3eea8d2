/*
 * Opens the page whose address comes in the intent extra "url", under a back bar titled payment
 * (支付), with JavaScript enabled. Every link the page follows is loaded inside the same WebView.
 * Page scripts can close the screen through a bridge object registered under the name
 * "toastandroid".
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.view.TopBarView;

import ly.rrnjnx.com.module_basic.R;

public class PublicWebViewActivity extends BaseActivity {
    private TopBarView topBarView;
    private WebView wb;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_p_webview);
        topBarView = getViewById(R.id.topBarView);
        topBarView.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "支付");
        wb = getViewById(R.id.wb);

        url = getIntent().getStringExtra("url");


        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadUrl(url);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        wb.addJavascriptInterface(new ShowToast(), "toastandroid");// 去找js的接口类


    }

    /**
     * Its single annotated method is what page JavaScript can call on "toastandroid"; calling it
     * finishes the activity.
     */
    public final class ShowToast {

        @JavascriptInterface
        public void iOSAndAndRoidCall() {
            finish();
        }

    }


    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
