/* Stand-in for a Crosswalk resource response (org.xwalk.core, not served) around Android's WebResourceResponse. */
package org.xwalk.core;

import android.webkit.WebResourceResponse;

public class XWalkWebResourceResponse {
    final WebResourceResponse response;

    XWalkWebResourceResponse(WebResourceResponse response) {
        this.response = response;
    }
}
