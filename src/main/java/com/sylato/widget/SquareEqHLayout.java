/*
 * Makes a RelativeLayout square, with the side taken from its height. It first records default
 * sizes from the incoming specs, then measures with an exact spec of that height for both
 * dimensions. Example: a width of 500 px and a height of 300 px give a 300 by 300 layout.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareEqHLayout extends RelativeLayout {
    public SquareEqHLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareEqHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareEqHLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        //高度和宽度一样
        int j = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY);

        super.onMeasure(j, j);
    }
}
