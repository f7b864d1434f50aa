/*
 * Compound title bar that inflates a shared layout into itself and exposes a back icon, a centre
 * title and a right menu area. XML attributes are read first and seed the title, the menu text and
 * the menu icon, which init then applies before wiring the clicks. The back icon calls a supplied
 * listener or, when none is set, finishes the hosting Activity; the menu area calls its listener
 * only when one is set. Setters change the images, the text and the menu visibility afterwards.
 */
package com.melsaro.cywifi.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhishi.NVRIPC.R;

public class TitleBar extends RelativeLayout {

    private ImageView vLeftImgView, vRightImgView;
    private RelativeLayout vMenuLayout;
    private TextView vTitleNameTxtView, vMenuTitle;
    private View vRootView;

    private OnClickListener mBackOnClickListener;
    private OnClickListener mRightMenuOnClickListener;

    private String mRightActionTips;
    private Drawable mMenuImg = null;
    private String mTitle;

    /**
     * Without an AttributeSet nothing is read, so the title and the menu start from the layout
     * defaults.
     */
    public TitleBar(Context context) {
        super(context);
        initView(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // initAttr must run before init, because init reads mTitle, mRightActionTips and mMenuImg.
        super(context, attrs);
        initAttr(attrs);
        initView(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs);
        initView(context);
        init();
    }

    private void initAttr(AttributeSet attrs) {
        // Attributes are read by index 0, 3 and 4 of the normalActionBar styleable, and any that
        // are unset leave their field null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.normalActionBar);
        if (typedArray.getText(0) != null) {
            mTitle = typedArray.getText(0).toString();
        }
        if (typedArray.getText(3) != null) {
            mRightActionTips = typedArray.getText(3).toString();
        }
        if (typedArray.getDrawable(4) != null) {
            mMenuImg = typedArray.getDrawable(4);
        }
        // The TypedArray is recycled once its values have been copied into fields.
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated children directly to this layout, and the
        // returned view is this bar itself.
        vRootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(com.melsaro.cywifi.R.layout.general_title_bar, this);
        vLeftImgView = (ImageView) vRootView.findViewById(com.melsaro.cywifi.R.id.title_bar_left_img_view);
        vTitleNameTxtView = (TextView) vRootView.findViewById(com.melsaro.cywifi.R.id.title_bar_name);
        vRightImgView = (ImageView) vRootView.findViewById(com.melsaro.cywifi.R.id.title_bar_right_img_view);
        vMenuTitle = (TextView) vRootView.findViewById(com.melsaro.cywifi.R.id.title_bar_menu_title);
        vMenuLayout = (RelativeLayout) vRootView.findViewById(com.melsaro.cywifi.R.id.title_bar_menu_layout);
    }

    private void init() {
        if (!TextUtils.isEmpty(mTitle)) {
            vTitleNameTxtView.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mRightActionTips)) {
            vMenuTitle.setText(mRightActionTips);
        }
        if (mMenuImg != null) {
            setRightViewBg(mMenuImg);
        }

        vLeftImgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The default casts the context to Activity, so a bar used outside an Activity
                // needs a back listener.
                if (mBackOnClickListener != null) {
                    mBackOnClickListener.onClick(v);
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // With no menu listener set, a tap on the menu area does nothing.
        vMenuLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRightMenuOnClickListener != null) {
                    mRightMenuOnClickListener.onClick(v);
                }
            }
        });
    }

    public void setBackViewBg(int drawableId) {
        vLeftImgView.setImageResource(drawableId);
    }

    /**
     * Listeners are read at click time, so they can be set or replaced at any point after
     * construction.
     */
    public void setBackViewClickListener(OnClickListener listener) {
        mBackOnClickListener = listener;
    }

    public void setRightViewBg(int drawableId) {
        vRightImgView.setImageResource(drawableId);
    }

    public void setRightViewBg(Drawable drawable) {
        vRightImgView.setImageDrawable(drawable);
    }

    private void setRightMenuTitle(String title) {
        vMenuTitle.setText(title);
    }

    public void setRightMenuClickListener(OnClickListener listener) {
        mRightMenuOnClickListener = listener;
    }

    public void setTitleName(String name) {
        vTitleNameTxtView.setText(name);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the menu area, which is also the
     * click target.
     */
    public void setMenuVisibility(int vis) {
        vMenuLayout.setVisibility(vis);
    }

}
