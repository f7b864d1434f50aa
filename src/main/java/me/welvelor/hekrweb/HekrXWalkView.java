/*
 * Wraps a Crosswalk web view so page JavaScript can reach two Java bridge objects under the global
 * names _WebViewJavascriptBridge and _Matrix. Every constructor runs init, which builds both
 * bridges, applies settings, registers them as JavaScript interfaces, and installs the resource
 * and UI clients. The register, unregister and call methods just forward to one bridge or the
 * other.
 */
package me.welvelor.hekrweb;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

public class HekrXWalkView extends XWalkView {
    private static final String JAVASCRIPT_INTERFACE_BRIDGE_NAME = "_WebViewJavascriptBridge";
    private static final String JAVASCRIPT_INTERFACE_DIRECT_NAME = "_Matrix";
    private HekrWebBridge1 mBridge1;
    private HekrWebBridge2 mBridge2;
    private HekrWebClient mHekrWebClient;

    public HekrXWalkView(Context context) {
        super(context);
        init();
    }

    public HekrXWalkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public HekrXWalkView(Context context, HekrWebClient hekrWebClient) {
        super(context);
        // Stored before init runs; with the other two constructors this stays null and
        // getHekrWebClient returns null.
        mHekrWebClient = hekrWebClient;
        init();
    }

    private void init() {
        // Both bridges start with a DefaultBridgeHandler, which answers any call that carries a
        // callback with one fixed reply string.
        mBridge1 = new HekrWebBridge1(getContext(), this, new DefaultBridgeHandler());
        mBridge2 = new HekrWebBridge2(getContext(), this, new DefaultBridgeHandler());

        setDefaultConfiguration();
        addJavascriptInterface(mBridge1, JAVASCRIPT_INTERFACE_BRIDGE_NAME);
        addJavascriptInterface(mBridge2, JAVASCRIPT_INTERFACE_DIRECT_NAME);
        setResourceClient(new ResourceClient(this));
        setUIClient(new UIClient(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public HekrWebClient getHekrWebClient() {
        return mHekrWebClient;
    }

    private void setDefaultConfiguration() {
        XWalkSettings webSettings = getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // These are static Crosswalk preference calls, so they set the values globally rather than
        // for this view alone; remote debugging is on only when the app is marked debuggable.
        XWalkPreferences.setValue("enable-javascript", true);
        XWalkPreferences.setValue("remote-debugging", isDebuggableApp());
        XWalkPreferences.setValue("allow-universal-access-from-file", true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    private boolean isDebuggableApp() {
        ApplicationInfo info = getContext().getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void registerHandler1(String function, BridgeHandler handler) {
        mBridge1.registerHandler(function, handler);
    }

    /**
     * Clears every handler on bridge 1, not a single function; bridge 2 is left untouched.
     */
    public void unregisterHandler1() {
        mBridge1.removeAllHandlers();
    }

    public void callHandler1(String function, Object data, BridgeCallback callback) {
        mBridge1.callHandler(function, data, callback);
    }

    public void registerHandler2(String function, BridgeHandler handler) {
        mBridge2.registerHandler(function, handler);
    }

    public void unregisterHandler2() {
        mBridge2.removeAllHandlers();
    }

    /**
     * Unlike callHandler1, bridge 2 is called without a callback, so no reply from the page comes
     * back through this call.
     */
    public void callHandler2(String function, Object data) {
        mBridge2.callHandler(function, data);
    }

    void setUserRsourceClient(ResourceClient resourceClient) {
        setResourceClient(resourceClient);

    }

    void addExtraJavascriptInterface(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Returning false leaves the Back key unhandled here, so it never reaches the page and an
        // enclosing view or activity can act on it.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.dispatchKeyEvent(e);
    }

    private class DefaultBridgeHandler implements BridgeHandler {

        @Override
        public void handle(Object data, BridgeCallback bridgeCallback) {
            if (bridgeCallback != null) {
                bridgeCallback.callback("Java said: default back data");
            }
        }
    }
}
