// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): holds the image pipeline and its disk cache (under the app's cache directory,
// 40 MB at most after a trim).
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.FileCache;

import java.io.File;

public class ImagePipelineFactory {
    private final FileCache mMainFileCache;
    private final ImagePipeline mImagePipeline;

    /**
     * Fresco builds this from an ImagePipelineConfig; this stub takes just a context.
     */
    public ImagePipelineFactory(Context context) {
        mMainFileCache = new FileCache(new File(context.getCacheDir(), "image_cache"), 40L * 1024 * 1024);
        mImagePipeline = new ImagePipeline(context.getApplicationContext(), mMainFileCache);
    }

    public FileCache getMainFileCache() {
        return mMainFileCache;
    }

    public ImagePipeline getImagePipeline() {
        return mImagePipeline;
    }
}
