/* Stand-in for a Crosswalk resource request (org.xwalk.core, not served). */
package org.xwalk.core;

import android.net.Uri;

public class XWalkWebResourceRequest {
    private final Uri url;

    XWalkWebResourceRequest(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
