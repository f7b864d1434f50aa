/*
 * onTouchEvent inspects only the ACTION_UP that ends a touch; down and move events always reach
 * EditText, so the field may still take focus before a drawable tap is reported.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText whose left and right compound drawables act as buttons: a tap that ends on one of them
 * is reported to the DrawableListener instead of moving the cursor.
 */
public class EditTextDrawable extends EditText {

	public interface DrawableListener {
		void onLeft();

		void onRight();
	}

	private DrawableListener mDrawableListener;

	public EditTextDrawable(Context context) {
		super(context);
	}

	public EditTextDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableListener(DrawableListener listener) {
		mDrawableListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDrawableListener != null && event.getAction() == MotionEvent.ACTION_UP) {
			Drawable[] drawables = getCompoundDrawables();
			// getCompoundDrawables orders them left, top, right, bottom.
			Drawable left = drawables[0];
			Drawable right = drawables[2];
			float x = event.getX();
			// The hit span is the drawable's width inside the padding: width 300, right padding 10
			// and a 40 px drawable give x ≥ 250. Right is checked first, so it wins where the two
			// spans overlap.
			if (right != null && x >= getWidth() - getPaddingRight() - right.getBounds().width()) {
				mDrawableListener.onRight();
				return true;
			}
			if (left != null && x <= getPaddingLeft() + left.getBounds().width()) {
				mDrawableListener.onLeft();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
