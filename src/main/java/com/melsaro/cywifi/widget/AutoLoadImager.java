/*
 * A Fresco SimpleDraweeView that loads images from URLs or resource ids. Helper methods change the
 * drawee hierarchy (placeholder, failure image, scale type, rounding) and then call setImageUrl,
 * which builds a new request and controller. Hierarchy changes apply to whatever the view shows,
 * so their order against the load matters, as in the device-circle helpers that swap the
 * placeholder after starting the load. The ImageLoader methods from the picker library have empty
 * bodies.
 */
package com.melsaro.cywifi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.lzy.imagepicker.loader.ImageLoader;
import com.melsaro.cywifi.R;

public class AutoLoadImager extends SimpleDraweeView implements ImageLoader{
    /**
     * These three fields are replaced on each setImageUrl call and hold only the most recent
     * request and controller.
     */
    private ImageRequestBuilder mImageRequestBuilder;
    private ImageRequest mImageRequest;
    private DraweeController mController;

    /**
     * A color resource id, not a color value; setImageAsCircle() resolves it through
     * getResources().
     */
    private static final int CIRCLE_BORDER_COLOR = R.color.white;
    private static final float CIRCLE_BORDER_WIDTH = 1f;
    public AutoLoadImager(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public AutoLoadImager(Context context) {
        super(context);
        init();
    }

    public AutoLoadImager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLoadImager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AutoLoadImager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so this new hierarchy replaces one passed to the constructor or
     * built from XML attributes.
     */
    private void init() {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(R.color.light_gray)
                .build();
        setHierarchy(hierarchy);
    }

    public void setImageUrl(String url) {
        // Uri.parse throws on null, so a null url is turned into an empty Uri first.
        Uri uri = Uri.parse(url == null ? "" : url);
        mImageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)// 自动旋转
                    .setResizeOptions(new ResizeOptions(720, 720)); // 大小
        mImageRequest = mImageRequestBuilder.build();
        mController = Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(mImageRequest)
                .setAutoPlayAnimations(true)
                .build();
        setController(mController);
    }

     public void setImageUrl(String url, ScalingUtils.ScaleType scaleType) {
        setActualImageScaleType(scaleType);
        setImageUrl(url);
    }

    public void setImageResUrl(int resId) {
        // "res:/" is Fresco's scheme for local resources; resId 42 becomes "res:/42".
        setImageUrl("res:/" + resId);
    }

    public void setImageResUrlWithScaleType(int resId, ScalingUtils.ScaleType scaleType) {
        setActualImageScaleType(scaleType);
        setImageResUrl(resId);
    }
    public void setImageResUrlAsCircle(int resId, int borderColor, float borderWidth) {
        setImageAsCircle(borderColor, borderWidth);
        setImageUrl("res:/" + resId);
    }

    public void setImageResUrlAsCircle(int resId) {
        // Default circle border here uses the line_color color and the circle_border_width
        // dimension in pixels.
        setImageAsCircle(getResources().getColor(R.color.line_color), getResources().getDimensionPixelSize(R.dimen.circle_border_width));
        setImageUrl("res:/" + resId);
    }

    public void setImageUrlAsCircle(String url, int borderColor, float borderWidth) {
        setImageAsCircle(borderColor, borderWidth);
        setImageUrl(url);
    }
    public void setImageUrlAsCircle(String url, int borderColor, float borderWidth, boolean isDefHead) {
        setImageAsCircle(borderColor, borderWidth, isDefHead);
        setImageUrl(url);
    }

    /**
     * The device logo placeholder is set after the load starts, replacing the head_def placeholder
     * that setImageUrlAsCircle installed.
     */
    public void setImageUrlAsCircleDevice(String url) {
        setImageUrlAsCircle(url);
        setImageWithPlaceholderImage(R.drawable.device_logo_def);
    }

    public void setImageUrlAsCircleDevice(String url, int borderColor, float borderWidth) {
        setImageUrlAsCircle(url, borderColor, borderWidth);
        setImageWithPlaceholderImage(R.drawable.device_logo_def);
    }


    public void setImageUrlAsCircle(String url, ScalingUtils.ScaleType scaleType) {
        setActualImageScaleType(scaleType);
        setImageUrlAsCircle(url);
    }

    public void setImageUrlAsCircle(String url) {
        // The one-argument circle load uses a white border of circle_border_width pixels.
        setImageAsCircle(getResources().getColor(R.color.white), getResources().getDimensionPixelSize(R.dimen.circle_border_width));
        setImageUrl(url);
    }

    public void setImageAsCircle(int borderColor, float borderWidth) {
        setImageAsCircle(borderColor, borderWidth, true);
    }

    /**
     * With isDefHead true, head_def becomes both placeholder and failure image; with false only
     * the placeholder changes, to transparent, and the failure image stays as it was.
     */
    public void setImageAsCircle(int borderColor, float borderWidth, boolean isDefHead) {
        if (isDefHead) {
            setImageWithPlaceholderImage(R.drawable.head_def);
            setFailureImage(R.drawable.head_def);
        } else {
            getHierarchy().setPlaceholderImage(R.color.transparent);
        }
        // Forces FIT_XY, replacing any scale type set before this call, including the one set just
        // before it in setImageUrlAsCircle(url, scaleType).
        setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        RoundingParams roundingParams = RoundingParams.asCircle();
        // Replaces any rounding set earlier, such as corner radii from setImageWithCornerRadius.
        roundingParams.setBorder(borderColor, borderWidth);
        getHierarchy().setRoundingParams(roundingParams);
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        getHierarchy().setActualImageScaleType(scaleType);
    }

    public void setPlaceholderFailImage(final int resId) {
        // The placeholder uses CENTER_CROP, while the failure image keeps the hierarchy's default
        // scale type.
        setPlaceholderImageWithScaleType(resId);
        setFailureImage(resId);
    }

    public void setPlaceholderFailImageWithScaleType(final int resId, ScalingUtils.ScaleType scaleType) {
        setPlaceholderImageWithScaleType(resId, scaleType);
        setFailureImageWithScaleType(resId, scaleType);
    }

    public void setPlaceholderImageWithScaleType(final int resId) {
        getHierarchy().setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_CROP);
    }
    public void setPlaceholderImageWithScaleTypeAsCircle(final int resId) {
        // Color 0 with width 0 draws no visible border; the transparent placeholder it sets is
        // replaced on the next line.
        setImageAsCircle(0,0f,false);
        getHierarchy().setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public void setPlaceholderImageWithScaleType(final int resId, ScalingUtils.ScaleType scaleType) {
        getHierarchy().setPlaceholderImage(resId, scaleType);
    }

    public void setImageWithPlaceholderImage(final int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public void setImageWithPlaceholderImage(final Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    public void setFailureImage(final int resId) {
        getHierarchy().setFailureImage(resId);
    }

    public void setFailureImageWithScaleType(final int resId, ScalingUtils.ScaleType scaleType) {
        getHierarchy().setFailureImage(resId, scaleType);
    }

    public void setFailureImage(final Drawable drawable) {
        getHierarchy().setFailureImage(drawable);
    }

    public void setFadeDuration(final int ms) {
        getHierarchy().setFadeDuration(ms);
    }

    public void setImageWithCornerRadius(float radius) {
        // One radius is applied to all four corners.
        setImageWithCornerRadius(radius, radius, radius, radius);
    }

    public void setImageWithCornerRadius(float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(
                leftTopRadius,
                rightTopRadius,
                leftBottomRadius,
                rightBottomRadius
        );
        // Replaces any circle rounding set before.
        getHierarchy().setRoundingParams(roundingParams);
    }

    public void setImageAsCircle() {
        // The border is 1 pixel wide, in the white resolved from CIRCLE_BORDER_COLOR.
        setImageAsCircle(getResources().getColor(CIRCLE_BORDER_COLOR), CIRCLE_BORDER_WIDTH);
    }

    public void startAnim() {
        // The animatable is null unless an animated image has loaded, so these methods do nothing
        // for still images.
        Animatable anim = getController().getAnimatable();
        if (anim != null) {
            // Checked so a running animation is not restarted.
            if (!anim.isRunning()) {
                anim.start();
            }
        }
    }

    public void stopAnim() {
        Animatable anim = getController().getAnimatable();
        if (anim != null) {
            anim.stop();
        }
    }

    Postprocessor mProcessor = new BasePostprocessor(){

        @Override
        public CacheKey getPostprocessorCacheKey() {
            return super.getPostprocessorCacheKey();
        }

        @Override
        public String getName() {
            return super.getName();
        }

        @Override
        public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
            return super.process(sourceBitmap, bitmapFactory);
        }

        @Override
        public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
            super.process(destBitmap, sourceBitmap);
        }

        @Override
        public void process(Bitmap bitmap) {
            super.process(bitmap);
        }
    };


    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {

    }

    @Override
    public void clearMemoryCache() {

    }
}
