// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): what a drawee view shows around its image - the placeholder while loading, the
// failure image when loading fails, how the image scales, its rounding and fade-in time. Each
// change is shown at once by the view it belongs to.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Fresco's hierarchy also holds background, overlay, retry and progress-bar images and a rounding
 * method; this stub keeps only these layers.
 */
public class GenericDraweeHierarchy {
    private final Resources mResources;
    private Drawable mPlaceholder;
    private ScalingUtils.ScaleType mPlaceholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    private Drawable mFailure;
    private ScalingUtils.ScaleType mFailureScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    private ScalingUtils.ScaleType mActualScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    private RoundingParams mRoundingParams;
    private int mFadeDuration = 300;
    private Runnable mOnChange;

    GenericDraweeHierarchy(Resources resources) {
        mResources = resources;
    }

    /** The view that shows this hierarchy redraws through this. */
    public void setOnChange(Runnable onChange) {
        mOnChange = onChange;
    }

    private void changed() {
        if (mOnChange != null) {
            mOnChange.run();
        }
    }

    private Drawable drawable(int resId) {
        // Id 0 gives no image here, where Fresco would look it up and Android has no drawable for
        // 0.
        return resId == 0 ? null : mResources.getDrawable(resId, null);
    }

    public void setPlaceholderImage(int resId) {
        setPlaceholderImage(drawable(resId));
    }

    public void setPlaceholderImage(int resId, ScalingUtils.ScaleType scaleType) {
        mPlaceholderScaleType = scaleType;
        setPlaceholderImage(drawable(resId));
    }

    public void setPlaceholderImage(Drawable drawable) {
        mPlaceholder = drawable;
        changed();
    }

    public void setFailureImage(int resId) {
        setFailureImage(drawable(resId));
    }

    public void setFailureImage(int resId, ScalingUtils.ScaleType scaleType) {
        mFailureScaleType = scaleType;
        setFailureImage(drawable(resId));
    }

    public void setFailureImage(Drawable drawable) {
        mFailure = drawable;
        changed();
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        mActualScaleType = scaleType;
        changed();
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        mRoundingParams = roundingParams;
        changed();
    }

    public void setFadeDuration(int durationMs) {
        mFadeDuration = durationMs;
    }

    public Drawable getPlaceholder() {
        return mPlaceholder;
    }

    public ScalingUtils.ScaleType getPlaceholderScaleType() {
        return mPlaceholderScaleType;
    }

    public Drawable getFailure() {
        return mFailure;
    }

    public ScalingUtils.ScaleType getFailureScaleType() {
        return mFailureScaleType;
    }

    public ScalingUtils.ScaleType getActualImageScaleType() {
        return mActualScaleType;
    }

    public RoundingParams getRoundingParams() {
        return mRoundingParams;
    }

    public int getFadeDuration() {
        return mFadeDuration;
    }
}
