/*
 * Full-screen dialog that keeps re-sending registFingerLockUserID for one device until a countdown
 * runs out or the user leaves. startPairing sets isTime, sends message 2 at once, and starts a
 * MyTimeThread only if the flag was not already set. Each second that thread lowers time and posts
 * message 2, and the handler sends the command while isTime holds. When time hits 0, message 1
 * sends stopRegistFingerLockUserID. isTime and time are shared between the UI thread and the
 * countdown thread.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.zhishi.NVRIPC.R;

public class RegistUserIDDialog extends Dialog implements android.view.View.OnClickListener{
	
	private RelativeLayout retry_rl,pairing_rl;
	private LinearLayout add_ll;
	private ImageView back,add_pairing_iv;
	private TextView title;
	private FrameLayout add_tips_fl,add_tips_remote_fl,retry_tips_fl,add_pairing_fl;
	/**
	 * Countdown length in one-second ticks, so 600 lasts about ten minutes; retry restores time to
	 * it.
	 */
	private int Defaulttime = 600;	
	private int time = 600;
	private String title_tv = "";
	private DeviceInfo mDeviceInfo;
	private FingerLockBean mFingerLockBean;
	private int regIdType;
	/**
	 * Keeps the countdown loop running; cleared by back, removeMessage or the count reaching zero.
	 */
	private boolean isTime =false;
	private Context context;
	
	
	public RegistUserIDDialog(Context context, DeviceInfo mDev,FingerLockBean fingerLockBean, int regId_type,String title) {
		super(context, R.style.dialog_fullscreen);
		mDeviceInfo = mDev;
		this.context = context;
		regIdType = regId_type;
		mFingerLockBean = fingerLockBean;
		this.title_tv = title;
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		View mView = getLayoutInflater().inflate(R.layout.dialog_regist_user_id, null);
		retry_rl = (RelativeLayout) mView.findViewById(R.id.retry_rl);
		pairing_rl =(RelativeLayout) mView.findViewById(R.id.pairing_rl);
		add_tips_fl = (FrameLayout)mView.findViewById(R.id.add_tips_fl);
		add_tips_remote_fl = (FrameLayout)mView.findViewById(R.id.add_tips_remote_fl);
		add_ll = (LinearLayout)mView.findViewById(R.id.add_ll);
		add_pairing_fl = (FrameLayout)mView.findViewById(R.id.add_pairing_fl);
		retry_tips_fl = (FrameLayout)mView.findViewById(R.id.retry_tips_fl);
		add_pairing_iv = (ImageView)mView.findViewById(R.id.add_pairing_iv);
		add_tips_fl.setOnClickListener(this);
		add_tips_remote_fl.setOnClickListener(this);
		retry_tips_fl.setOnClickListener(this);
		back = (ImageView)mView.findViewById(R.id.back);
		title = (TextView)mView.findViewById(com.danale.sdk.R.id.title);
		title.setText(title_tv);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		mView.findViewById(R.id.left_ll).setOnClickListener(this);
	    this.setContentView(mView);
	    
	   
		// Registration starts as soon as the dialog is created.
		startPairing();
			
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			// Clearing the flag ends the thread's loop after its current sleep; removing messages
			// 1 and 2 drops any queued register or stop call.
			isTime = false;
			MyHandLer.removeMessages(1);
			MyHandLer.removeMessages(2);
			this.dismiss();
			break;
		case R.id.add_tips_fl:
			startPairing();
			break;
		case R.id.retry_tips_fl:
			pairing_rl.setVisibility(View.VISIBLE);
			retry_rl.setVisibility(View.GONE);
			// Retry restores the full count before starting again.
			time = Defaulttime;
			startPairing();
			break;	
		default:
			break;
		}
	}

public boolean isTime() {
		return isTime;
	}
	public void setTime(boolean isTime){
		this.isTime = isTime;
	}
	 // 每秒重发一次注册命令，倒计时结束后停止注册
	 class MyTimeThread extends Thread {
		 
		    @Override
		    public void run() {
		    	// Each pass sleeps a second, lowers time and posts 2, e.g. 600 becomes 599 and the
		    	// command goes out again. After 600 passes time is 0: the thread waits one more
		    	// second, posts 1 and ends the loop.
		    	while (isTime) {
		            try {   	
		                sleep(1000);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		            time--;  
		            MyHandLer.sendEmptyMessage(2);
		            if(time == 0){
		            	try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		            	MyHandLer.sendEmptyMessage(1);
		            	// Queued register messages are dropped so none goes out after the stop.
		            	MyHandLer.removeMessages(2);
		            	isTime = false;
		            }
		        }
		        super.run();
		    }
		    
		} 
	 /**
	  * No-arg Handler, so it uses the looper of the thread building the dialog; handleMessage runs
	  * there even for messages posted by MyTimeThread.
	  */
	 private Handler MyHandLer = new Handler(){
			
			public void handleMessage(Message msg) {
				
				if(msg.what == 1){
					CPPPPIPCChannelManagement.getInstance().stopRegistFingerLockUserID(mDeviceInfo.UID);
					MyHandLer.removeMessages(2);
					MyHandLer.removeMessages(1);
				}if(msg.what == 2 && isTime){
					CPPPPIPCChannelManagement.getInstance().registFingerLockUserID(mDeviceInfo.UID, mFingerLockBean.getuIndicator(), regIdType);
				}
				
			}

		};
		

		
		// 开始串码提示界面
		private void startPairing() {
			
			// Hides the add views and starts the rotation animation on the pairing image before
			// registration begins.
			add_ll.setVisibility(View.GONE);
			add_pairing_fl.setVisibility(View.GONE);
			Animation mAnimation = AnimationUtils.loadAnimation(
					UbiaApplication.getInstance().getApplicationContext(),
					R.anim.image_rotation);
			add_pairing_iv.setAnimation(mAnimation);
			// A second call while the flag is set starts no new thread, so repeated taps do not
			// run parallel countdowns; the immediate message 2 sends the first command without
			// waiting a tick.
			boolean running = isTime;
			isTime =true;
			MyHandLer.sendEmptyMessage(2);
			if (!running) {
				new MyTimeThread().start();
			}
		}
		/**
		 * Ends the countdown and sends the stop command at once, unlike the back view, which only
		 * drops queued messages.
		 */
		public void removeMessage(){
			isTime = false;
			CPPPPIPCChannelManagement.getInstance().stopRegistFingerLockUserID(mDeviceInfo.UID);
			MyHandLer.removeMessages(2);
			MyHandLer.removeMessages(1);
		}
}
