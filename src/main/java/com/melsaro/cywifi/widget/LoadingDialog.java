/*
 * Shows a frame-animated loading indicator in a dialog. Construction sets the layout and binds the
 * animation, show starts it, and dismissal stops it and drops the view references.
 */
package com.melsaro.cywifi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.melsaro.cywifi.R;

public class LoadingDialog extends Dialog{

	private AnimationDrawable mAnimation;
	private ImageView vLoadingImg;

	public LoadingDialog(Context context) {
		super(context);
		initIndicator();
	}

	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
		initIndicator();
	}

	/**
	 * The image view must be found before its background is read, and setDialogIndicator runs
	 * last, so mAnimation ends up bound to loading_imgframes.
	 */
	private void initIndicator(){
		setContentView(R.layout.loadingdialog);
		initView();
		initImg();
		initListener();
		setDialogIndicator();
	}
	
	private void initView(){
		vLoadingImg = (ImageView) findViewById(R.id.loadingdialog_img);
	}
	
	private void initImg(){
		mAnimation = (AnimationDrawable) vLoadingImg.getBackground();
	}
	
	private void initListener(){
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The animation is stopped while its reference is still held, and only then are
				// the references cleared.
				stop();
				clearRes();
			}
		});
	}
	
	private void start(){
		if(mAnimation != null){
			mAnimation.start();
		}
	}
	
	private void stop(){
		if(mAnimation != null){
			mAnimation.stop();
		}
	}
	
	private void clearRes(){
		mAnimation = null;
		vLoadingImg = null;
	}
	
	/**
	 * Setting the background resource creates a new drawable, so mAnimation is re-read from the
	 * view to follow it.
	 */
	public void setDialogIndicator(){
		vLoadingImg.setBackgroundResource(R.drawable.loading_imgframes);
		mAnimation = null;
		mAnimation = (AnimationDrawable) vLoadingImg.getBackground();
	}
	
	@Override
	public void show() {
		super.show();
		// Starting after super.show means the animation begins once the window is up.
		start();
	}
}
