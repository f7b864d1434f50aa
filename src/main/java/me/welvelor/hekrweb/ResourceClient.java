/*
 * Decides for each navigation whether the XWalkView loads the address itself or passes it to
 * another app through an ACTION_VIEW intent. Returning false lets the view load it; returning true
 * stops the view from loading it.
 */
package me.welvelor.hekrweb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

import me.welvelor.sdk.utils.LogUtil;

/**
 * Resource client of the control pages. Web addresses load in the view; other schemes (tel:,
 * mailto:, market: ...) open in the app that handles them.
 */
class ResourceClient extends XWalkResourceClient {
    private static final String TAG = ResourceClient.class.getSimpleName();

    ResourceClient(XWalkView view) {
        super(view);
    }

    @Override
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        // A missing scheme, as in a relative address, also stays in the view.
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("javascript") || scheme.equals("about")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because the view's context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "No app for " + url);
        }
        // True even when no app took the intent, so the view never tries to load a scheme it
        // cannot show.
        return true;
    }
}
