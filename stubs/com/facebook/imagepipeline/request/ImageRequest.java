// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): what to load: a source URI (http(s), file or "res:/<id>") and decode options.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * Fresco's requests also carry priority, postprocessor and cache choices; this stub keeps three.
 */
public class ImageRequest {
    private final Uri mSource;
    private final ResizeOptions mResizeOptions;
    private final boolean mAutoRotate;

    ImageRequest(Uri source, ResizeOptions resizeOptions, boolean autoRotate) {
        mSource = source;
        mResizeOptions = resizeOptions;
        mAutoRotate = autoRotate;
    }

    public Uri getSourceUri() {
        return mSource;
    }

    public ResizeOptions getResizeOptions() {
        return mResizeOptions;
    }

    public boolean isAutoRotateEnabled() {
        return mAutoRotate;
    }
}
