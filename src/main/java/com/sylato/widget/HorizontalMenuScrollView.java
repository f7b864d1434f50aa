/*
 * Shows or hides a left and a right edge image according to how far this horizontal scroll view is
 * scrolled. setParam must be called before the first scroll change, because onScrollChanged and
 * shade_ShowOrHide both call isFinishing() on the stored activity. Each scroll event runs
 * shade_ShowOrHide first and then its own offset check. The later check sets both images again, so
 * its result is what remains visible.
 */
package com.sylato.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class HorizontalMenuScrollView extends HorizontalScrollView {
	private ImageView leftImage, rightImage;
	private View ll_content, rl_column;
	private Activity activity;
	private int mScreenWitdh = 0;

	public HorizontalMenuScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public HorizontalMenuScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalMenuScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		shade_ShowOrHide();
		if (!activity.isFinishing()) {
			if (ll_content != null && leftImage != null && rightImage != null
					&& rl_column != null) {
				if (ll_content.getWidth() <= mScreenWitdh) {
					leftImage.setVisibility(View.GONE);
					rightImage.setVisibility(View.GONE);
				}
				// l is the new scroll offset. At 0, only the right image shows. When the content
				// width minus l plus the column's left equals the screen width, only the left
				// image shows. Example: content 1000, column left 0, screen 720 gives l = 280 and
				// the left image alone. Any other offset shows both.
				if (l == 0) {
					leftImage.setVisibility(View.GONE);
					rightImage.setVisibility(View.VISIBLE);
				} else if ((ll_content.getWidth() - l + rl_column.getLeft()) == mScreenWitdh) {
					leftImage.setVisibility(View.VISIBLE);
					rightImage.setVisibility(View.GONE);
				} else {
					leftImage.setVisibility(View.VISIBLE);
					rightImage.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	public void setParam(Activity activity, int mScreenWitdh,
			View ll_Content, View leftImage, View rightImage, View rlColumn) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		this.ll_content = ll_Content;
		// The edge views are cast here, so passing any view that is not an ImageView throws
		// ClassCastException.
		this.leftImage = (ImageView) leftImage;
		this.rightImage = (ImageView) rightImage;
		this.rl_column = rlColumn;
	}

	// 管理阴影的显示与隐藏
	public void shade_ShowOrHide() {
		if (!activity.isFinishing()) {
			if (ll_content != null) {
				// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth reports the width
				// the view wants rather than its laid-out width.
				this.measure(0, 0);
				if (mScreenWitdh >= getMeasuredWidth()) {
					leftImage.setVisibility(View.GONE);
					rightImage.setVisibility(View.GONE);
				}

				// These checks compare the view's own position within its parent
				// (getLeft/getRight), not the scroll offset.
				if (this.getLeft() == 0) {
					leftImage.setVisibility(View.GONE);
					rightImage.setVisibility(View.VISIBLE);
				} else if (this.getRight() == (getMeasuredWidth() - mScreenWitdh)) {
					leftImage.setVisibility(View.VISIBLE);
					rightImage.setVisibility(View.GONE);
				} else {
					leftImage.setVisibility(View.VISIBLE);
					rightImage.setVisibility(View.VISIBLE);
				}

			}
		}
	}
}
