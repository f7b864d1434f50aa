/*
 * Loads the agreement page into a web view under a title bar, with a loading dialog shown until
 * the page finishes.
 */
package com.melsaro.cywifi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.widget.TitleBar;
import com.sylato.UbiaApplication;

/**
 * Shows the user agreement that registering accepts: the page the sign-in agreement dialog shows,
 * the Chinese one in the China setting, else the English one. Uses the message detail layout.
 */
public class ProtocolActivity extends BaseActivity {
    private static final String URL_CN = "http://www.vendor.example/aboutprivate.asp";
    private static final String URL_EN = "http://www.vendor.example/enprivate.asp";

    private TitleBar vTitlebar;
    private WebView vWebview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        vTitlebar = (TitleBar) findView(R.id.title);
        vWebview = (WebView) findView(R.id.webview);

        // The title is the activity's own title, set from its label unless changed.
        vTitlebar.setTitleName(getTitle().toString());
        // Opened before loading starts so it covers the whole load.
        showLoadDialog();
        vWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened in onCreate once the page has finished loading.
                dismissLoadDialog();
            }
        });
        // The China setting picks the Chinese page; every other setting gets the English one.
        vWebview.loadUrl(UbiaApplication.isChinaSetting() ? URL_CN : URL_EN);
    }
}
