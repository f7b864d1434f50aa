/*
 * A loading overlay with a rotating image and a text line, inflated once and added to a given
 * ViewGroup or, by default, to the activity's decor view. show attaches it and starts the
 * rotation; dismiss stops the rotation and detaches it.
 */
package com.sylato.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylato.UbiaApplication;
import com.zhishi.NVRIPC.R;

public class LoadingProgressBar {

	private Context mContext;
	private LayoutInflater mInflater;
	private View mView;
	private ProgressBar mProgressBar;
	public TextView mTextView;
	private ViewGroup rootView;
	private ImageView loading_rl;
	private TextView loading_tv;
	public LoadingProgressBar(Context context) {
		this(context,null);
	}
	/**
	 * With no root given, the context must be an Activity, and its decor view lets the overlay
	 * cover the whole window.
	 */
	public LoadingProgressBar(Context context,ViewGroup root) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(root==null){
			Activity aty=(Activity)mContext;
			root=(ViewGroup)aty.getWindow().getDecorView();
		}
		// Inflated without a parent so that show can attach it later.
		mView=mInflater.inflate(R.layout.fragment_loading,null);
		loading_rl=(ImageView)mView.findViewById(R.id.loading_im);
		loading_tv=(TextView)mView.findViewById(R.id.loading_tv);
		this.rootView=root;
	}

	private void startPairing() {
		//播放加载动画
		Animation mAnimation = AnimationUtils.loadAnimation(UbiaApplication.getInstance().getApplicationContext(), R.anim.image_rotation);
		loading_rl.setAnimation(mAnimation);
	}
	
	public void setText(String text) {
		// Concatenating with an empty string turns a null argument into the text "null" instead of
		// failing.
		loading_tv.setText(""+text);
	}
	
	public void show() {
		// Calls to show must alternate with dismiss, because Android rejects adding a view that
		// already has a parent.
		rootView.addView(mView);
		startPairing();
	}
	
	public void dismiss() {
		loading_rl.clearAnimation();
		if(rootView!=null)rootView.removeView(mView);
	}
	
	public boolean isShowing(){
		// isShown is true only while the image and all its ancestors are visible and attached.
		return loading_rl.isShown();
	}
}
