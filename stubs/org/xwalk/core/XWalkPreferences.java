/* Stand-in for the Crosswalk preferences (org.xwalk.core, not served), applied to Android's WebView. */
package org.xwalk.core;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {
    private static final Map<String, Boolean> values = new HashMap<>();

    public static synchronized void setValue(String key, boolean value) {
        values.put(key, value);
        if ("remote-debugging".equals(key)) WebView.setWebContentsDebuggingEnabled(value);
    }

    static synchronized boolean getValue(String key) {
        Boolean v = values.get(key);
        return v == null || v;
    }
}
