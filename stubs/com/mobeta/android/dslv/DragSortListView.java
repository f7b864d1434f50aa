// Stand-in for DragSortListView of the drag-sort-listview library (com.mobeta.android.dslv, not on
// Maven Central): a ListView whose rows can be dragged to a new place. While a drag runs, the
// float view of the row follows the finger, the list scrolls when the finger is near its top or
// bottom (at the speed the DragScrollProfile gives), and on release the DropListener hears
// drop(from, to).
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragScrollProfile {
        /** Scroll speed in pixels per millisecond; w is how deep (0 to 1) the finger is in the scroll region. */
        float getSpeed(float w, long t);
    }

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    private DropListener mDropListener;
    private DragScrollProfile mScrollProfile;
    private FloatViewManager mFloatViewManager;
    private boolean mDragEnabled = true;
    private View mFloatView;
    private int mFrom = INVALID_POSITION;
    private int mFloatY;
    private long mLastMove;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        mScrollProfile = profile;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        mFloatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public boolean isDragging() {
        return mFrom != INVALID_POSITION;
    }

    /** Starts dragging the row at position, with the finger at y; false when dragging is off. */
    public boolean startDrag(int position, int y) {
        if (!mDragEnabled || isDragging() || position < 0 || position >= getCount()) {
            return false;
        }
        mFrom = position;
        mFloatY = y;
        // Keeps a parent (such as a pull-to-refresh frame) from taking over the drag's touches.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mLastMove = SystemClock.uptimeMillis();
        if (mFloatViewManager != null) {
            mFloatView = mFloatViewManager.onCreateFloatView(position);
            if (mFloatView != null) {
                mFloatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mFloatView.layout(0, 0, getWidth(), mFloatView.getMeasuredHeight());
            }
        }
        invalidate();
        return true;
    }

    public void moveDrag(int y) {
        if (!isDragging()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        int region = getHeight() / 3;
        if (mScrollProfile != null && region > 0) {
            float w = 0;
            if (y < region) {
                w = -(region - y) / (float) region;
            } else if (y > getHeight() - region) {
                w = (y - (getHeight() - region)) / (float) region;
            }
            if (w != 0) {
                float speed = mScrollProfile.getSpeed(Math.abs(w), now - mLastMove);
                int dy = (int) Math.min(speed * (now - mLastMove), getHeight() / 2f);
                scrollListBy(w < 0 ? -dy : dy);
            }
        }
        mLastMove = now;
        mFloatY = y;
        invalidate();
    }

    /** Ends the drag; with drop true the DropListener hears where the row was let go. */
    public void stopDrag(boolean drop) {
        if (!isDragging()) {
            return;
        }
        int from = mFrom;
        int to = pointToPosition(getWidth() / 2, mFloatY);
        if (to == INVALID_POSITION) {
            to = mFloatY < 0 || getChildCount() == 0 ? getFirstVisiblePosition() : getCount() - 1;
        }
        mFrom = INVALID_POSITION;
        if (mFloatView != null && mFloatViewManager != null) {
            mFloatViewManager.onDestroyFloatView(mFloatView);
        }
        mFloatView = null;
        invalidate();
        if (drop && mDropListener != null) {
            mDropListener.drop(from, Math.max(0, Math.min(to, getCount() - 1)));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatView != null) {
            canvas.save();
            canvas.translate(0, mFloatY - mFloatView.getHeight() / 2f);
            mFloatView.draw(canvas);
            canvas.restore();
        }
    }
}
