// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): builds an ImageRequest.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private final Uri mSource;
    private ResizeOptions mResizeOptions;
    private boolean mAutoRotate;

    private ImageRequestBuilder(Uri source) {
        mSource = source;
    }

    /**
     * Fresco rejects a null source; this stub accepts it.
     */
    public static ImageRequestBuilder newBuilderWithSource(Uri source) {
        return new ImageRequestBuilder(source);
    }

    public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
        mAutoRotate = enabled;
        return this;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions options) {
        mResizeOptions = options;
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(mSource, mResizeOptions, mAutoRotate);
    }
}
