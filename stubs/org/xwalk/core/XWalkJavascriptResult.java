/* Stand-in for a Crosswalk dialog result (org.xwalk.core, not served) around Android's JsResult. */
package org.xwalk.core;

import android.webkit.JsResult;

public class XWalkJavascriptResult {
    private final JsResult result;

    XWalkJavascriptResult(JsResult result) {
        this.result = result;
    }

    public void cancel() {
        result.cancel();
    }
}
