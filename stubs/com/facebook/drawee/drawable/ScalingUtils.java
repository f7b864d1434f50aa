// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): how an image is scaled into its view.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
    /**
     * Fresco's ScaleType is an interface of constants with more kinds, such as FOCUS_CROP; here it
     * is an enum.
     */
    public enum ScaleType {
        FIT_XY(ImageView.ScaleType.FIT_XY),
        FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
        CENTER(ImageView.ScaleType.CENTER),
        CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
        CENTER_CROP(ImageView.ScaleType.CENTER_CROP);

        private final ImageView.ScaleType mViewType;

        ScaleType(ImageView.ScaleType viewType) {
            mViewType = viewType;
        }

        public ImageView.ScaleType toImageViewScaleType() {
            return mViewType;
        }
    }
}
