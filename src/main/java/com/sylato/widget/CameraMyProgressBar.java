/*
 * Overlay progress indicator: the constructor inflates a full-size RelativeLayout holding a text
 * view and a spinner view, and attaches it to the given ViewGroup or, when none is given, to the
 * Activity window's decor view. The show methods pick which of the two children is visible and
 * reveal the overlay. hide and dismiss collapse it, and each of these methods updates the showing
 * flag that isShowing reports.
 */
package com.sylato.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhishi.NVRIPC.R;

public class CameraMyProgressBar {

	private ViewGroup rootView;
	private Context mContext;
	private RelativeLayout mFrameLayout;
	private TextView mCameraProgressTextView;
	private View mCameraProgressSpinnerView;
	private LayoutInflater mInflater;
	/**
	 * Reflects only the last show or hide call made through this class; visibility changed
	 * directly on the views is not tracked here.
	 */
	private boolean showing = false;
	public CameraMyProgressBar(Context _context) {
		this(_context, (ViewGroup)null);
	}
	
	public CameraMyProgressBar(Context _context, int viewID) {
		this(_context, (ViewGroup)null);
	}

	public CameraMyProgressBar(Context _context, ViewGroup root) {
		mContext = _context;
		rootView=root;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no root, the context is cast to Activity, so a context that is not an Activity
		// throws ClassCastException here.
		if(root==null){
			Activity activity=(Activity) mContext;
			root=(ViewGroup)activity.getWindow().getDecorView();
		}
		mFrameLayout = (RelativeLayout) mInflater.inflate(R.layout.camera_progress_bar, null);
		mCameraProgressTextView = (TextView) (mFrameLayout.findViewById(R.id.cameraProgressTextView));
		mCameraProgressSpinnerView = (View) (mFrameLayout.findViewById(R.id.cameraProgressSpinnerView));
		// The overlay is attached at construction and fills its parent; whether it starts visible
		// depends on the layout's own setting until a show or hide method runs.
		root.addView(mFrameLayout,
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void showWithText(String text) {
		mCameraProgressTextView.setText(text);
		mCameraProgressTextView.setVisibility(View.VISIBLE);
		mCameraProgressSpinnerView.setVisibility(View.VISIBLE);
		mFrameLayout.setVisibility(View.VISIBLE);
		showing = true;
	}
	
	public void removeSelf() {
		if(null!=mFrameLayout && null!=rootView) {
			rootView.removeView(mFrameLayout);
		}
	}
	
	public void showText(String text) {
		mCameraProgressTextView.setText(text);
		mCameraProgressTextView.setVisibility(View.VISIBLE);
		mCameraProgressSpinnerView.setVisibility(View.GONE);
		mFrameLayout.setVisibility(View.VISIBLE);
		showing = true;
	}

	public void show() {
		mCameraProgressTextView.setVisibility(View.GONE);
		mCameraProgressSpinnerView.setVisibility(View.VISIBLE);
		mFrameLayout.setVisibility(View.VISIBLE);
		showing = true;
	}

	public void hide() {
		mFrameLayout.setVisibility(View.GONE);
		showing = false;
	}
	
	public void dismiss() {
		mFrameLayout.setVisibility(View.GONE);
		showing = false;
	}

	/**
	 * Only the text view receives the listener, so taps on the spinner view or the rest of the
	 * overlay do not reach it.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		mCameraProgressTextView.setOnClickListener(listener);
	}

	public boolean isShowing() {
		return showing;
	}
	
}
