// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): the size an image is decoded down to.
package com.facebook.imagepipeline.common;

public class ResizeOptions {
    public final int width;
    public final int height;

    /**
     * Unlike Fresco, nonpositive sizes pass unchecked.
     */
    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
