/*
 * Paints a white rounded card with a shadow layer in dispatchDraw, before the children are drawn.
 * The card is inset by the shadow size, which the constructor also sets as padding. Children
 * therefore sit on the card and the shadow fills the margin around it.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft shadow around a white rounded card behind its children, for the
 * cards of the device list. The padding leaves room for the shadow.
 */
public class ShadowLayout extends FrameLayout {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mRadius;
	private final float mShadow;

	public ShadowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 6 * density;
		mShadow = 4 * density;
		// The padding equals the card's inset (4 dp, 8 px at density 2), so children never spill
		// into the shadow; any padding set in the layout XML is replaced here.
		int pad = (int) mShadow;
		setPadding(pad, pad, pad, pad);
		// Shadow layers are drawn only in software.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		mPaint.setColor(0xFFFFFFFF);
		// The shadow blurs over 4 dp and is shifted down by a third of that, so it shows more
		// below the card than above it.
		mPaint.setShadowLayer(mShadow, 0, mShadow / 3, 0x33000000);
		setWillNotDraw(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The card runs inside the padding: on a 200 by 100 px view with an 8 px shadow it spans x
		// 8..192 and y 8..92.
		mRect.set(mShadow, mShadow, getWidth() - mShadow, getHeight() - mShadow);
		canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
		// The card is drawn before super.dispatchDraw, which puts it behind every child.
		super.dispatchDraw(canvas);
	}
}
