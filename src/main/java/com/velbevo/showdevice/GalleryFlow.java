/*
 * With static transformations enabled in the constructor, Gallery calls
 * getChildStaticTransformation for each child as it draws. The method measures the child's centre
 * against mCoveflowCenter, which onSizeChanged caches, and fills the transformation with a camera
 * matrix. The turn exists only at draw time, so layout is unchanged.
 */
package com.velbevo.showdevice;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Product gallery of the show-device page drawn as a cover flow: the centred picture faces the
 * viewer, the others turn away about their vertical axis and sink back in proportion to their
 * distance from the centre, up to MAX_ROTATION degrees.
 */
public class GalleryFlow extends Gallery {

	private static final int MAX_ROTATION = 50;
	/** Depth, in camera units, of a picture turned by MAX_ROTATION. */
	private static final float MAX_DEPTH = 120f;

	private final Camera mCamera = new Camera();
	private int mCoveflowCenter;

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Centre of the content area, e.g. width 1080 with 40 px padding on each side gives 1000 /
		// 2 + 40 = 540.
		mCoveflowCenter = (w - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();
		int rotation = 0;
		if (childWidth > 0 && childCenter != mCoveflowCenter) {
			// One picture width away from the centre gives the full turn.
			rotation = (int) ((float) (mCoveflowCenter - childCenter) / childWidth * MAX_ROTATION);
			rotation = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, rotation));
		}
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		int width = child.getWidth();
		int height = child.getHeight();
		mCamera.save();
		// Depth follows the turn linearly: 25 degrees sinks the picture 60 units.
		mCamera.translate(0f, 0f, MAX_DEPTH * Math.abs(rotation) / MAX_ROTATION);
		mCamera.rotateY(rotation);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// The turn is about the picture's own centre, not its top left corner.
		matrix.preTranslate(-width / 2f, -height / 2f);
		matrix.postTranslate(width / 2f, height / 2f);
		return true;
	}
}
