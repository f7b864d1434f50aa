/*
 * Shows one message in a WebView. The title and URL come from the launching intent's title and
 * content extras. The title bar shows the title, and the load dialog stays up until the page
 * finishes.
 */
package com.melsaro.cywifi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.widget.TitleBar;

public class MessageDetailActivity extends BaseActivity {
    private TitleBar vTitlebar;
    private WebView vWebview;

    private String mTitle;
    private String mUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        initIntent();
        initView();
        init();
    }

    private void initIntent() {
        mTitle = getIntent().getStringExtra("title");
        // The content extra is used directly as the URL to load.
        mUrl = getIntent().getStringExtra("content");
    }

    private void initView() {
        vTitlebar = (TitleBar) findView(R.id.title);
        vWebview = (WebView) findView(R.id.webview);
    }

    private void init() {
        showLoadDialog();
        vTitlebar.setTitleName(mTitle);
        // JavaScript is enabled before loadUrl so that the page's scripts can run.
        vWebview.getSettings().setJavaScriptEnabled(true);

        vWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is dismissed when the page finishes, not when loading starts.
                dismissLoadDialog();
            }
        });
        vWebview.loadUrl(mUrl);
    }
}
