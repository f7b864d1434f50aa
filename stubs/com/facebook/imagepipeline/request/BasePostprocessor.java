// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): a postprocessor that copies the source into a new bitmap and lets a subclass
// change the copy in place (process(Bitmap)); it caches nothing.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public abstract class BasePostprocessor implements Postprocessor {

    @Override
    public String getName() {
        // Fresco's BasePostprocessor names itself "Unknown postprocessor"; this stub answers the
        // subclass's simple name.
        return getClass().getSimpleName();
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        Bitmap.Config config = sourceBitmap.getConfig() != null ? sourceBitmap.getConfig() : Bitmap.Config.ARGB_8888;
        CloseableReference<Bitmap> dest = bitmapFactory.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), config);
        process(dest.get(), sourceBitmap);
        return dest;
    }

    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        new Canvas(destBitmap).drawBitmap(sourceBitmap, 0, 0, null);
        process(destBitmap);
    }

    public void process(Bitmap bitmap) {
        // a subclass changes the bitmap here; the base keeps the copy as it is
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return null;
    }
}
