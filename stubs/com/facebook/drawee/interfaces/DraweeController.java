// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): loads one image request into a drawee view.
package com.facebook.drawee.interfaces;

import android.graphics.drawable.Animatable;

/**
 * Fresco's interface also has attach, detach and hierarchy methods.
 */
public interface DraweeController {
    /** The loaded image when it animates, else null. */
    Animatable getAnimatable();
}
