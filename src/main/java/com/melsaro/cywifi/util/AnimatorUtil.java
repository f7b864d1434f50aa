/*
 * Animates a view's layout height between zero and its measured wrap-content height. A
 * ValueAnimator writes each frame's value into the layout params and requests layout. When the
 * animation ends, a listener either restores wrap-content or hides the view.
 */
package com.melsaro.cywifi.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Height animations of the cloud screens.
 */
public class AnimatorUtil {

    /**
     * Length of both the open and the close animation, in milliseconds.
     */
    private static final long DURATION = 300;

    /**
     * Opens the view from no height to its full height (expand true), or closes it to no height
     * and then hides it (expand false).
     */
    public static void expand(final View view, final boolean expand) {
        // Measures against the parent's current width, or 0 when the parent is not a View. The
        // mode is UNSPECIFIED, so this width is only a hint to the view and not a limit.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0,
                View.MeasureSpec.UNSPECIFIED);
        // An unconstrained height makes getMeasuredHeight the full content height, which is the
        // target when opening.
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int full = view.getMeasuredHeight();
        // Closing starts from the current on-screen height, so a view that is only half open
        // shrinks from where it is instead of jumping.
        int start = expand ? 0 : view.getHeight();
        int end = expand ? full : 0;
        if (expand) {
            // Height is set to 0 before the view is made visible, so it does not flash at full
            // size for a frame before the animation starts.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (expand) {
                    // Going back to WRAP_CONTENT lets later content changes resize the view
                    // instead of leaving it at the last animated pixel height.
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // Once the height reaches 0, GONE removes the view from layout; the next
                    // expand sets the height again.
                    view.setVisibility(View.GONE);
                }
                view.requestLayout();
            }
        });
        animator.start();
    }
}
