/*
 * Draws a switch entirely in onDraw from the checked state that CompoundButton keeps, with no
 * drawables. CompoundButton's click handling toggles that state and redraws the view. The default
 * size is 52 by 32 dp unless the layout asks for another.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * right or left end. A tap toggles it and tells the OnCheckedChangeListener.
 */
public class MySwitch extends CompoundButton {

	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFD5D5D5;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// The background and the button drawable are cleared, so only the shapes that onDraw
		// paints appear.
		setBackground(null);
		setButtonDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 52 dp default unless the spec forces or limits it; at density 2
		// that default is 104 px.
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (32 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// Half the height turns the track ends into semicircles. For example, with h = 64: radius
		// 32, inset 4, knob radius 28.
		float radius = h / 2f;
		mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		float inset = h / 16f;
		float knobRadius = radius - inset;
		// The knob centre sits one radius in from the chosen end, so it is concentric with that
		// rounded end: 32 px from the left when off, w - 32 when on.
		float cx = isChecked() ? w - radius : radius;
		mPaint.setColor(0xFFFFFFFF);
		canvas.drawCircle(cx, radius, knobRadius, mPaint);
	}
}
