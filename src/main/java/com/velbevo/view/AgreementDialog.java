/*
 * A modal dialog that shows a web page and asks the user to agree or decline, reporting the choice
 * through OnAgreementReadListener. The constructor inflates the layout, wires both buttons, sets
 * up the WebView and sizes the window; the page itself is loaded only in show(), from mUrl, so
 * setUrl has to be called before show() to take effect. Both buttons dismiss the dialog before
 * they notify the listener.
 */
package com.velbevo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zhishi.NVRIPC.R;

public class AgreementDialog extends Dialog {

    private Button mDisAgreeBtn, mAgreeBtn;
    private ScrollMonitorWebView mWebView;
    private TextView mInfo;

    /**
     * Default page loaded by show() unless setUrl replaces it.
     */
    private String mUrl = "http://www.vendor.example/aboutprivate.asp";

    private OnAgreementReadListener mListener;

    /**
     * Gate on the agree button; enableAgree sets it during construction, so it is already open by
     * the time the dialog can be shown.
     */
    private boolean mEnableToAgree = false;
    private String mPrivacyUrl, mAgreementUrl;

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.trans_dialog_style);
        initViews(context);
    }

    private void initViews(Context context) {

        View rlAgreement = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);

        mDisAgreeBtn = (Button) rlAgreement.findViewById(R.id.btn_dis_agree);
        mAgreeBtn = (Button) rlAgreement.findViewById(R.id.btn_agree);
        mWebView = (ScrollMonitorWebView) rlAgreement.findViewById(R.id.web_view);
        mInfo = (TextView) rlAgreement.findViewById(R.id.tv_info);

        mInfo.setText("");
        mInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mInfo.setHighlightColor(Color.TRANSPARENT);

        setListener();

        // Runs after the views are found and wired, and before the window is resized.
        setContentView(rlAgreement);

        initWebViewSettings();

        resizeWindow();

        enableAgree();

    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPrivacyUrl(String url){
        this.mPrivacyUrl = url;
    }

    public void setAgreementUrl(String url){
        this.mAgreementUrl = url;
    }

    public void setOnAgreementReadListener(OnAgreementReadListener l) {
        mListener = l;
    }

    private void resizeWindow() {

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        float height = display.getHeight();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Height becomes 65% of the display height, e.g. 1920 px gives 1248 px; the width is left
        // as the style sets it.
        params.height = (int) (height * 0.65f);

        getWindow().setAttributes(params);
    }


    private void setListener() {
        mDisAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that opens another screen does not have this
                // dialog still on top.
                dismiss();
                if (mListener != null)
                    mListener.onDisAgreement();
            }
        });

        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until mEnableToAgree is true.
                if (mEnableToAgree) {
                    dismiss();
                    if (mListener != null)
                        mListener.onAgreement();
                }
            }
        });


    }

    private void initWebViewSettings() {

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside the same WebView; returning true stops the system
                // from opening it elsewhere.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // The platform's default for this overload forwards to the String overload above,
                // so links still stay in this view.
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });

    }

    private void loadAgreement() {
        mWebView.loadUrl(mUrl);
    }

    private void enableAgree() {
        if (!mEnableToAgree) {
            mEnableToAgree = true;
            // Black text signals that the button now accepts clicks.
            mAgreeBtn.setTextColor(getContext().getResources().getColor(android.R.color.black));
        }
    }

    @Override
    public void show() {
        super.show();
        // Loading after super.show() means every show reloads mUrl.
        loadAgreement();
    }

    public interface OnAgreementReadListener {
        void onAgreement();

        void onDisAgreement();
    }

}
