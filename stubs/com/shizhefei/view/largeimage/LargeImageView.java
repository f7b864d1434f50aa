// Stand-in for LargeImageView of com.shizhefei (not on Maven Central): shows a large bitmap scaled
// to the view's width; a taller image is scrolled up and down with a finger.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LargeImageView extends View {
    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private float mOffset;
    private float mLastY;

    public LargeImageView(Context context) {
        super(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        mOffset = 0;
        invalidate();
    }

    private float scale() {
        return mBitmap.getWidth() == 0 ? 1f : (float) getWidth() / mBitmap.getWidth();
    }

    /**
     * Only vertical scrolling: the library's view also zooms by pinch and double tap and moves
     * sideways, which this stub does not.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float max = Math.max(0, mBitmap.getHeight() * scale() - getHeight());
            mOffset = Math.max(0, Math.min(max, mOffset + mLastY - event.getY()));
            invalidate();
        }
        mLastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        mMatrix.setScale(scale(), scale());
        mMatrix.postTranslate(0, -mOffset);
        canvas.drawBitmap(mBitmap, mMatrix, null);
    }
}
