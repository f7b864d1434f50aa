// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): the entry point. initialize(Context) sets up the pipeline once; a
// SimpleDraweeView made before that initialises it with its own context.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class Fresco {
    private static ImagePipelineFactory sFactory;

    public static synchronized void initialize(Context context) {
        if (sFactory == null) {
            sFactory = new ImagePipelineFactory(context.getApplicationContext());
        }
    }

    public static synchronized ImagePipelineFactory getImagePipelineFactory() {
        if (sFactory == null) {
            // Fresco's null check here throws NullPointerException rather than
            // IllegalStateException.
            throw new IllegalStateException("Fresco.initialize was not called");
        }
        return sFactory;
    }

    public static ImagePipeline getImagePipeline() {
        return getImagePipelineFactory().getImagePipeline();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
