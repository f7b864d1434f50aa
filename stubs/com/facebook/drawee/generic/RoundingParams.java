// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): how a drawee view rounds its image: as a circle or with corner radii, with an
// optional border.
package com.facebook.drawee.generic;

/**
 * Fresco's params are mutable, with setters for circle and radii, a rounding method and an overlay
 * colour; here only the border changes.
 */
public class RoundingParams {
    private final boolean mCircle;
    private final float[] mRadii;
    private int mBorderColor;
    private float mBorderWidth;

    private RoundingParams(boolean circle, float[] radii) {
        mCircle = circle;
        mRadii = radii;
    }

    public static RoundingParams asCircle() {
        return new RoundingParams(true, null);
    }

    public static RoundingParams fromCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new RoundingParams(false, new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    public RoundingParams setBorder(int color, float width) {
        mBorderColor = color;
        mBorderWidth = width;
        return this;
    }

    public boolean getRoundAsCircle() {
        return mCircle;
    }

    /** Eight radii (x and y of each corner, clockwise from top left), or null for a circle. */
    public float[] getCornersRadii() {
        return mRadii;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }
}
