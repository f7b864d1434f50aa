/* Stand-in for the Crosswalk UI client (org.xwalk.core, not served); by default alerts and console lines are left to the view. */
package org.xwalk.core;

public class XWalkUIClient {
    public enum ConsoleMessageType {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    public XWalkUIClient(XWalkView view) {
    }

    public boolean onConsoleMessage(XWalkView view, String message, int lineNumber, String sourceId, ConsoleMessageType messageType) {
        return false;
    }

    public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        return false;
    }

    /** A page closing its window closes the view's page. */
    public void onJavascriptCloseWindow(XWalkView view) {
        view.loadUrl("about:blank");
    }
}
