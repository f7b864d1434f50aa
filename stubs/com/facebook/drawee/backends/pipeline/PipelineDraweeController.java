// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): the controller a SimpleDraweeView loads its image request through.
package com.facebook.drawee.backends.pipeline;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeController implements DraweeController {
    private final ImageRequest mRequest;
    private final boolean mAutoPlay;
    private boolean mCancelled;
    private Drawable mImage;

    PipelineDraweeController(ImageRequest request, boolean autoPlay) {
        mRequest = request;
        mAutoPlay = autoPlay;
    }

    public ImageRequest getImageRequest() {
        return mRequest;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /** Stops a load in flight: its image is no longer shown. */
    public void cancel() {
        mCancelled = true;
    }

    /** Takes the loaded image, starting it when it animates and auto play is on. */
    public void onImage(Drawable image) {
        mImage = image;
        if (mAutoPlay && image instanceof Animatable) {
            ((Animatable) image).start();
        }
    }

    @Override
    public Animatable getAnimatable() {
        return mImage instanceof Animatable ? (Animatable) mImage : null;
    }
}
