/*
 * Crosswalk UI client that suppresses page console output and alert dialogs, logging alerts and
 * window-close requests instead.
 */
package me.welvelor.hekrweb;

import android.util.Log;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

class UIClient extends XWalkUIClient {
    private static final String TAG = UIClient.class.getSimpleName();

    UIClient(XWalkView view) {
        super(view);
    }

    @Override
    public boolean onConsoleMessage(XWalkView view, String message, int lineNumber, String sourceId, ConsoleMessageType messageType) {
        // Override this method to disable console message.
        return true;
    }

    @Override
    public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        Log.d(TAG, "Url: " + url + ", message: " + message);
        // Cancelling the result and returning true marks the alert as handled, so no dialog is
        // shown and the page's alert call returns.
        result.cancel();
        return true;
    }

    @Override
    public void onJavascriptCloseWindow(XWalkView view) {
        Log.d(TAG, "Javascript close window");
        super.onJavascriptCloseWindow(view);
    }
}
