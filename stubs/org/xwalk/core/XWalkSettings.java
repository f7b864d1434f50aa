/* Stand-in for the Crosswalk settings (org.xwalk.core, not served) over Android's WebSettings. */
package org.xwalk.core;

import android.webkit.WebSettings;

public class XWalkSettings {
    public static final int LOAD_DEFAULT = WebSettings.LOAD_DEFAULT;

    private final WebSettings settings;

    XWalkSettings(WebSettings settings) {
        this.settings = settings;
        settings.setJavaScriptEnabled(XWalkPreferences.getValue("enable-javascript"));
        settings.setDomStorageEnabled(true);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }
}
