/* Stand-in for the web page listener of the me.welvelor SDK (not served). */
package me.welvelor.sdk.inter;

public interface HekrWebActionListener {
    void onPageStarted(String url);

    void onPageError(int errorCode, String description);

    void onPageFinished(String url);

    void onJumpNative(String url);

    boolean shouldOverrideUrlLoading(String url);

    void onAllPageClosed();

    void onProgressChanged(int newProgress);

    void onGetBackgroundColor(String color);

    void openScan(int reqNo);

    void openFingerPrint(int reqNo);

    void takePhoto(String url);
}
