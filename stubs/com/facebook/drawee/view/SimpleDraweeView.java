// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): an ImageView that shows its hierarchy's placeholder, then the image its
// controller's request loads (fading in), or the failure image when loading fails; rounding
// clips every layer to a circle or rounded corners and draws the border.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * Unlike Fresco's view, this one has no setImageURI: an image loads only through setController.
 */
public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy mHierarchy;
    private DraweeController mController;
    private Drawable mImage;
    private boolean mFailed;
    private final Path mClip = new Path();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        init(hierarchy);
    }

    public SimpleDraweeView(Context context) {
        super(context);
        init(null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are ignored here, so XML settings such as placeholder, scale type or
        // rounding have no effect; Fresco reads them into the hierarchy.
        init(null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(null);
    }

    private void init(GenericDraweeHierarchy hierarchy) {
        // Initialises Fresco itself, where Fresco's view fails when Fresco.initialize was not
        // called first.
        Fresco.initialize(getContext());
        mBorder.setStyle(Paint.Style.STROKE);
        setHierarchy(hierarchy != null ? hierarchy : new GenericDraweeHierarchyBuilder(getResources()).build());
    }

    public GenericDraweeHierarchy getHierarchy() {
        return mHierarchy;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        mHierarchy = hierarchy;
        hierarchy.setOnChange(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
        show();
    }

    public DraweeController getController() {
        return mController;
    }

    public void setController(DraweeController controller) {
        if (mController instanceof PipelineDraweeController && mController != controller) {
            ((PipelineDraweeController) mController).cancel();
        }
        mController = controller;
        mImage = null;
        mFailed = false;
        show();
        if (!(controller instanceof PipelineDraweeController)) {
            return;
        }
        final PipelineDraweeController pipelineController = (PipelineDraweeController) controller;
        // The fetch starts at once, attached or not; Fresco's view submits the request only while
        // attached to a window.
        Fresco.getImagePipeline().fetchDecodedImage(pipelineController.getImageRequest(), new ImagePipeline.Callback() {
            @Override
            public void onResult(Bitmap bitmap) {
                if (pipelineController.isCancelled() || mController != pipelineController) {
                    return;
                }
                mFailed = bitmap == null;
                mImage = bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
                pipelineController.onImage(mImage);
                show();
                if (mImage != null && mHierarchy.getFadeDuration() > 0) {
                    // The whole view fades in from transparent, placeholder included, where Fresco
                    // cross-fades from the placeholder to the image.
                    setAlpha(0f);
                    animate().alpha(1f).setDuration(mHierarchy.getFadeDuration());
                }
            }
        });
    }

    private void show() {
        Drawable drawable;
        ScalingUtils.ScaleType scaleType;
        if (mImage != null) {
            drawable = mImage;
            scaleType = mHierarchy.getActualImageScaleType();
        } else if (mFailed && mHierarchy.getFailure() != null) {
            drawable = mHierarchy.getFailure();
            scaleType = mHierarchy.getFailureScaleType();
        } else {
            drawable = mHierarchy.getPlaceholder();
            scaleType = mHierarchy.getPlaceholderScaleType();
        }
        setScaleType(scaleType.toImageViewScaleType());
        setImageDrawable(drawable);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RoundingParams rounding = mHierarchy == null ? null : mHierarchy.getRoundingParams();
        if (rounding == null) {
            super.onDraw(canvas);
            return;
        }
        float inset = rounding.getBorderWidth() / 2;
        RectF bounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        mClip.reset();
        if (rounding.getRoundAsCircle()) {
            mClip.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else {
            mClip.addRoundRect(bounds, rounding.getCornersRadii(), Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (rounding.getBorderWidth() > 0) {
            mBorder.setColor(rounding.getBorderColor());
            mBorder.setStrokeWidth(rounding.getBorderWidth());
            canvas.drawPath(mClip, mBorder);
        }
    }
}
