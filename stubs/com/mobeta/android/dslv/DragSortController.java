// Stand-in for DragSortController of the drag-sort-listview library (com.mobeta.android.dslv, not
// on Maven Central): the touch listener of a DragSortListView. A touch that lands on the drag
// handle (the view with the handle id) of a row starts a drag, the finger moves it and lifting
// the finger drops it. The float view is a picture of the dragged row. The order status listener
// hears true when a drag starts and false when it ends.
package com.mobeta.android.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
    private final DragSortListView mListView;
    private int mDragHandleId;
    private SteOrderStatus mOrderStatus;

    public DragSortController(DragSortListView listView) {
        mListView = listView;
    }

    public void setDragHandleId(int id) {
        mDragHandleId = id;
    }

    public void setOrderStatusListener(SteOrderStatus orderStatus) {
        mOrderStatus = orderStatus;
    }

    /**
     * Handles only sorting, starting a drag on touch down on the handle: the library's controller
     * also offers long-press or drag-gesture starts and fling or click removal of rows, none of
     * which this stub has.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int x = (int) ev.getX(), y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int position = onHandle(x, y);
                if (position != DragSortListView.INVALID_POSITION && mListView.startDrag(position, y)) {
                    if (mOrderStatus != null) {
                        mOrderStatus.getOrderStatus(true);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mListView.isDragging()) {
                    mListView.moveDrag(y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListView.isDragging()) {
                    mListView.stopDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    if (mOrderStatus != null) {
                        mOrderStatus.getOrderStatus(false);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /** The position of the row whose shown drag handle is under (x, y), or INVALID_POSITION. */
    private int onHandle(int x, int y) {
        int position = mListView.pointToPosition(x, y);
        if (position == DragSortListView.INVALID_POSITION || !mListView.isDragEnabled()) {
            return DragSortListView.INVALID_POSITION;
        }
        View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(mDragHandleId);
        if (handle == null || !handle.isShown()) {
            return DragSortListView.INVALID_POSITION;
        }
        Rect r = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        mListView.offsetDescendantRectToMyCoords(handle, r);
        return r.contains(x, y) ? position : DragSortListView.INVALID_POSITION;
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return null;
        }
        Bitmap picture = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(picture));
        ImageView floatView = new ImageView(mListView.getContext());
        floatView.setImageBitmap(picture);
        floatView.setAlpha(0.8f);
        return floatView;
    }

    /**
     * Only clears the image view; the library's SimpleFloatViewManager also recycles the bitmap of
     * the row picture.
     */
    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
    }
}
