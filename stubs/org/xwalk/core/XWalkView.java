/*
 * Stand-in for the Crosswalk web view (org.xwalk.core, not served): a frame holding Android's own
 * WebView, with the Crosswalk clients adapted to WebViewClient and WebChromeClient.
 */
package org.xwalk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {
    private final WebView webView;
    private final XWalkSettings settings;
    private XWalkResourceClient resourceClient;
    private XWalkUIClient uiClient;

    public XWalkView(Context context) {
        this(context, null);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        settings = new XWalkSettings(webView.getSettings());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (resourceClient != null) resourceClient.onLoadStarted(XWalkView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (resourceClient != null) resourceClient.onLoadFinished(XWalkView.this, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (resourceClient != null) resourceClient.onReceivedLoadError(XWalkView.this, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return resourceClient != null && resourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (resourceClient == null) return null;
                // Only the URL is carried into the request here, while Crosswalk's request also
                // gives the method and headers.
                XWalkWebResourceResponse r = resourceClient.shouldInterceptLoadRequest(XWalkView.this, new XWalkWebResourceRequest(request.getUrl()));
                return r == null ? null : r.response;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (resourceClient != null) resourceClient.onProgressChanged(XWalkView.this, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage m) {
                return uiClient != null && uiClient.onConsoleMessage(XWalkView.this, m.message(), m.lineNumber(), m.sourceId(),
                        XWalkUIClient.ConsoleMessageType.valueOf(m.messageLevel().name()));
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return uiClient != null && uiClient.onJsAlert(XWalkView.this, url, message, new XWalkJavascriptResult(result));
            }

            @Override
            public void onCloseWindow(WebView window) {
                if (uiClient != null) uiClient.onJavascriptCloseWindow(XWalkView.this);
            }
        });
    }

    public XWalkSettings getSettings() {
        return settings;
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    /**
     * Android's WebView exposes to the page only methods annotated with
     * android.webkit.JavascriptInterface. So a method marked only with this package's
     * JavascriptInterface is not reachable here, unlike in Crosswalk, which honours its own
     * annotation.
     */
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    public void onDestroy() {
        webView.destroy();
    }
}
