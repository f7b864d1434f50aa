// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): builds a PipelineDraweeController; the old controller it replaces is cancelled.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private DraweeController mOldController;
    private ImageRequest mRequest;
    private boolean mAutoPlay;

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        mOldController = oldController;
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        mRequest = request;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    /**
     * Fresco reinitialises an old PipelineDraweeController with the new request and returns it;
     * this stub cancels it and always makes a new one.
     */
    public PipelineDraweeController build() {
        if (mOldController instanceof PipelineDraweeController) {
            ((PipelineDraweeController) mOldController).cancel();
        }
        return new PipelineDraweeController(mRequest, mAutoPlay);
    }
}
