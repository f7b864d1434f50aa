/*
 * Shows a QR code that invites a new user to a device, counts down how long it stays valid and
 * reacts to events from the shared user-info callback manager. onCreate reads the intent extras
 * and looks up the device. initView builds the first code and, unless haichiNVR is set, starts a
 * one-second countdown. initData and onResume register a listener that turns server callbacks into
 * handler messages 990 to 993. The handler and the countdown runnable share time, tip and the
 * state flags, and changeUi redraws from isShowTime.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.SavePhoto;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.util.Hashtable;

/**
 * @description 新用户添加界面
 */
public class NewUserInvitationActivity extends BaseActivity implements View.OnClickListener {
	private ImageView left_iv ;

	private TextView bottom_tv;
	private ImageView invitation_code_iv;
	
	private LinearLayout timing_prompt_ll; //计时器部分
	private TextView overdue_tip_tv; //超时提示或者扫码成功后的提示
	private TextView refresh_tv;//超时后的重新刷新
	private TextView save_qrcode_tv; //保存二维码文字
	
	private String dev_uid;
	/**
	 * Requested encode size in pixels; createQRImage crops the quiet zone, so the shown bitmap is
	 * usually smaller than 646x646.
	 */
	private int QR_WIDTH = 646, QR_HEIGHT = 646;//二维码大小
	private boolean hasSetUpAllView = false;
	
	private CPPPPIPCChannelManagement mChannelManagement = CPPPPIPCChannelManagement.getInstance();
	private UserInfoCallbackManager mUserInfoCallbackManager = UserInfoCallbackManager.getInstance();
	private UserInfoInterface mUserInfoListener; // the listener last set on the shared manager
	private DeviceInfo mDeviceInfo ;
	
	/**
	 * Countdown length in seconds; 60 is shown as "01:00" by computationTime.
	 */
	private int initTime = 60;
    private int minutes = 0;
    private int seconds = 0;
	/**
	 * Seconds left on the current code; 0 means the code is no longer counted down, and the back
	 * button checks it before removing the tick.
	 */
	private int time = initTime;
	private Bitmap qrCodeImage=null;//二维码图片
	private String nikeName = "";
	private String deviceName = "";
	private String gatewayNewName = "";
	private String tip = ""; //超时提示文字
	private boolean isShowTime = true; //是否显示计时器
	private boolean isGetVerificationCodeSuccess = false; //申请临时验证码是否成功
	private boolean isRefreshing = false;; //是否正在刷新
	/**
	 * Once false, messages 992 and 993 are ignored until the refresh button sets it true again.
	 */
	private boolean isThisCodeCanApplication = true; //是否成功申请到验证码
	private boolean haichiNVR = false; //是否开启海池NVR
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_user_invitation);
		nikeName = getIntent().getStringExtra("nikeName") ;
		deviceName = getIntent().getStringExtra("deviceName") ;
		gatewayNewName = getIntent().getStringExtra("gatewayNewName");
		dev_uid = getIntent().getStringExtra("dev_uid") ;
		haichiNVR = getIntent().getBooleanExtra("haichiNVR", false);
		// Null when no device matches dev_uid; initData then shows a toast instead of registering
		// the listener.
		mDeviceInfo = MainCameraFragment.getexistDevice(dev_uid);
		initView();
		initData();
	}
	
	private void initView() {
		View title_view = findViewById(R.id.title_line);
		title_view.setVisibility(View.GONE);
		left_iv = (ImageView) findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		TextView title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getString(R.string.ErWeiMaYaoQing));
		invitation_code_iv = (ImageView)findViewById(R.id.invitation_code_iv);
		bottom_tv = (TextView)findViewById(R.id.bottom_tv);
		bottom_tv.setText(computationTime());
		timing_prompt_ll = (LinearLayout) findViewById(R.id.timing_prompt_ll);
		// With haichiNVR the countdown row is hidden, and below no timer is started, so that code
		// stays on screen without expiring.
		if(haichiNVR){
			timing_prompt_ll.setVisibility(View.GONE);
		}
		overdue_tip_tv = (TextView) findViewById(R.id.overdue_tip_tv);
		refresh_tv = (TextView) findViewById(R.id.refresh_tv);
		save_qrcode_tv = (TextView) findViewById(R.id.save_qrcode_tv);
		if(UIFuntionUtil.isKeeperplus()){
			save_qrcode_tv.setBackgroundResource(R.drawable.selector_velbevo_btn);
		}
		refresh_tv.setOnClickListener(this);
		save_qrcode_tv.setOnClickListener(this);
		
		if(haichiNVR){
			// Three payload formats: haichiNVR joins fields with "=" and uses gatewayNewName, the
			// others join with "-" and use deviceName, adding "-WTW" in the WTW-only build; trim()
			// requires the nikeName extra to be present.
			createQRImage("jyPrefix" + "=" + dev_uid +"=" + nikeName.trim() + "=" + gatewayNewName);
		}else if(UIFuntionUtil.isWTWOnlyUID()){
			createQRImage("jyPrefix-" + dev_uid +"-" + nikeName.trim() + "-" + deviceName + "-WTW");
		}else{
			createQRImage("jyPrefix-" + dev_uid +"-" + nikeName.trim() + "-" + deviceName);
			
		}
		time = initTime;
		bottom_tv.setText(computationTime());
		isGetVerificationCodeSuccess = true;
		isShowTime = true;
		if(!haichiNVR){
			// The first tick runs one second later; changeUi then shows the countdown row and the
			// save button.
			mHandler.postDelayed(mTimeRunnable,1000);
			changeUi();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending ticks and messages so nothing touches views after destroy; nulling the
		// handler makes the listener's null checks discard late callbacks.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null ;
		// The shared manager lets go of this screen, unless the screen below has set its own listener.
		if (mUserInfoCallbackManager.getCallback() == mUserInfoListener) {
			mUserInfoCallbackManager.setmCallback(null);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Shows the saved-to-album toast; this handler is passed to SavePhoto when the
				// save button is used.
				case 98: {
					ToastUtils.showShort(NewUserInvitationActivity.this, getText(R.string.ZhaoPianYiBaoCunDaoWDXC));
					break;
				}
				case 990:// 服务器返回临时验证码
					String code = (String)msg.obj;
					// The server code replaces the nickname in the payload except in the WTW-only
					// build, which keeps nikeName.
					if(UIFuntionUtil.isWTWOnlyUID()){
						createQRImage("jyPrefix-" + dev_uid +"-" + nikeName.trim() + "-" + deviceName + "-WTW");
					}else{
						createQRImage("jyPrefix-" + dev_uid +"-" + code.trim() + "-" + deviceName );
					}
					time = initTime;
					bottom_tv.setText(computationTime());
					// Removing the pending tick first keeps two runnables from being queued, which
					// would make the countdown drop two seconds per second.
					removeCallbacks(mTimeRunnable);
					mHandler.postDelayed(mTimeRunnable,1000);
					isGetVerificationCodeSuccess = true;
					isShowTime = true;
					changeUi();
					break;
				// Server reports the code timed out: stop the countdown, mark the code unusable
				// and show the expiry tip with the refresh button.
				case 991:
					tip = getString(R.string.GaiYaoQingMaYiChaoSQSX);
					removeCallbacks(mTimeRunnable);
					time = 0;
					isShowTime = false;
					isThisCodeCanApplication = false;
					isGetVerificationCodeSuccess = false;
					changeUi();
					break;
				case 992://新用户登录成功
					// Acted on only while the current code is valid; on success the notice is
					// shown and the activity closes.
					if(isThisCodeCanApplication == true){
						tip = getString(R.string.YiYouYongHuSaoMaCG);
						time = 0 ;
						isShowTime  = false;
						removeCallbacks(mTimeRunnable);
						changeUi();
						finish();
					}
					break;
				case 993://申请验证码被覆盖
					// Another invitation replaced this one: same stop-and-show flow as a timeout,
					// but isThisCodeCanApplication stays true.
					if(isThisCodeCanApplication == true){
						tip = getString(R.string.GaiYaoQingMaYiBeiQTYQMFG);
						removeCallbacks(mTimeRunnable);
						time = 0 ;
						isShowTime  = false;
						isGetVerificationCodeSuccess = false;
						changeUi();
					}
					break;
			}
		}
	};
  
	/**
	 * Runs on the main thread through mHandler once per second. Example: from 60 the first tick
	 * shows 59; the listener is re-registered when time % 5 == 1, at 56, 51 and so on down to 1,
	 * so this screen's listener is set on the shared manager again every five seconds.
	 */
	Runnable mTimeRunnable = new Runnable(){
		public void run() {
			time--;
			bottom_tv.setText(computationTime());
			if(time % 5 == 1){
				setCallback();
			}
			if(time == 0){
				// Keeps a tip already set by a server event; otherwise falls back to the expiry
				// message.
				if(tip.equals("")){
					tip = getString(R.string.GaiYaoQingMaYiChaoSQSX);
				}
				mHandler.removeCallbacks(mTimeRunnable);
				isThisCodeCanApplication = false;
				isShowTime = false;
				isGetVerificationCodeSuccess = false;
				changeUi();
			}else{
				// Reschedules itself only while time is above zero, so the chain ends at 0.
				mHandler.postDelayed(this, 1000);
			}
		}
	};
	
	
	/**
	 * The listener is registered only when the device was found.
	 */
	private void initData(){
		if(mDeviceInfo!=null){
			setCallback();
		}
		else{
			ToastUtils.showShort(this, R.string.QingLianJieDaoSheBei);
		}
			
	}
	@Override
	protected void onResume() {
		// Re-registering on each resume restores this screen's listener after another screen set
		// its own.
		setCallback();
		super.onResume();
	}
	
	/**
	 * Each call creates a new listener and records it in mUserInfoListener, which onDestroy
	 * compares with the manager's current one. The callbacks only post messages, so all UI work
	 * happens in handleMessage; the local copy of mHandler guards against onDestroy nulling the
	 * field.
	 */
	private void setCallback() {
		mUserInfoCallbackManager.setmCallback(mUserInfoListener = new UserInfoInterface() {
			@Override
			public void temporaryAuthenticationCode(String code,int ret) {
				Message msg = new Message();
				msg.what = 990;
				msg.obj = code;
				Handler h = mHandler;
				if (h != null) h.sendMessage(msg);
			}
				
			@Override
			public void getUserListback(SmartHomeUserInfo userListitem, boolean isEnd) {}
			@Override
			public void editUserback(boolean issucceed) {}
			@Override
			public void delUserback(boolean issucceed) {}
			@Override
			public void createUserback(boolean issucceed) {}
			@Override
			public void createTempUserback(tempUser TempUser) {}
			@Override
			public void applyforLoginbackSHUI(SmartHomeUserInfo mSmartHomeUserInfo) {}
			@Override
			public void applyforLoginback(boolean issucceed) {}
			@Override
			public void applyforLoginback(tempUser TempUser, boolean isSuccess) {}
			@Override
			public void exitUser(boolean isExitSuccess) {}
			
			@Override
			public void qrCodeTimeOut(boolean isSuccess) {
				Handler h = mHandler;
				if (h != null) h.sendEmptyMessage(991);
			}
			@Override
			public void newUserLoginSuccess() {
				Handler h = mHandler;
				if (h != null) h.sendEmptyMessage(992);
			}


			@Override
			public void applicationCovered() {
				Handler h = mHandler;
				if (h != null) h.sendEmptyMessage(993);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.refresh_tv:
							if(isRefreshing){
							}
							// Requests a new temporary user for the device; initData re-registers
							// the listener, whose temporaryAuthenticationCode callback posts a
							// returned code as message 990.
							mChannelManagement.createTempUserNew(dev_uid, new SmartHomeUserInfo(gatewayNewName, "") );
							// Clearing tip lets the next expiry fall back to the default message.
							tip = "";
							overdue_tip_tv.setText(getString(R.string.ZhengZaiZhongXinShenQingYQMQSH));
							isThisCodeCanApplication = true;
							initData();
							isRefreshing = true;
				break;
			case R.id.save_qrcode_tv:
								// Saving is allowed only while a code is valid; a failed or
								// timed-out code blocks it even if a bitmap exists.
								if(isGetVerificationCodeSuccess){
									if(qrCodeImage != null){
										WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
										DisplayMetrics outMetrics = new DisplayMetrics();
										wm.getDefaultDisplay().getMetrics(outMetrics);
										
										int mScreenWitdh = wm.getDefaultDisplay().getWidth(); 
										int mScreenHeigh = wm.getDefaultDisplay().getHeight();
										
										int width = qrCodeImage.getWidth();
										int height = qrCodeImage.getHeight();
										
										int[] pixels = new int[width * height];
										qrCodeImage.getPixels(pixels,0,width,0,0,width,height);//获取整个原图的像素值；
										
										// Centers the QR on a white canvas at least the screen's
										// size. Example: a 1080x1920 screen and a 600x600 code put
										// the code at (240, 660).
										Bitmap mNewBitmap = Bitmap.createBitmap(Math.max(mScreenWitdh, width),Math.max(mScreenHeigh, height), Bitmap.Config.ARGB_8888);
										Paint paint = new Paint();  
									    paint.setColor(Color.WHITE);
									    
									    Canvas canvas = new Canvas(mNewBitmap);   
									    canvas.drawRect(0, 0, mNewBitmap.getWidth(), mNewBitmap.getHeight(), paint); 
									    
									    mNewBitmap.setPixels(pixels, 0, width,(mNewBitmap.getWidth() - width)/2,(mNewBitmap.getHeight() -height)/2, width,height);//将二维码图片的像素加到上面创建的空白图片上;
									    
										if(mNewBitmap != null){
											SavePhoto sp = new SavePhoto(mNewBitmap,mDeviceInfo,this,mHandler); 
											sp.savePhotoToDCIM();
										}
									}else
									{
										ToastUtils.showShort(NewUserInvitationActivity.this, R.string.CaoZuoShiBai);
									}
								}
					
				break; 
			case R.id.left_ll:
							// Stops the countdown before leaving; onDestroy also clears every
							// remaining callback.
							if(time > 0){
								mHandler.removeCallbacks(mTimeRunnable);
							}
							finish();
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * @description 获取临时key后生成二维码
	 * @param url
	 * 
	 */
	public void createQRImage(String url) {
		try {
			// Null or empty text hides the image view and leaves the previous qrCodeImage in
			// place.
			if (url == null || "".equals(url) || url.length() < 1) {
				invitation_code_iv.setVisibility(View.GONE);
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			
			// The UTF-8 hint lets non-ASCII nicknames encode as intended.
			BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE,QR_WIDTH, QR_HEIGHT, hints);

			// 去掉二维码四周的空白
			int[] rec = bitMatrix.getEnclosingRectangle();
			// getEnclosingRectangle gives left, top, width and height of the dark modules; copying
			// from that offset strips the quiet zone. Example: {40, 40, 566, 566} yields a 567x567
			// matrix.
			int resWidth = rec[2] + 1;
			int resHeight = rec[3] + 1;
			BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
			resMatrix.clear();
			for (int i = 0; i < resWidth; i++) {
				for (int j = 0; j < resHeight; j++) {
					if (bitMatrix.get(i + rec[0], j + rec[1]))
						resMatrix.set(i, j);
				}
			}
			
			int width = resMatrix.getWidth();
			int height = resMatrix.getHeight();
			//later we will set the QR code into the pixels, so this array can include all the pixels of the QR code
			int[] pixels = new int[width*height];
			
			//the real work to make the bitMatrix to bitmap value
			for (int y = 0; y < width; y++) {
			    // Row-major fill: the pixel for column x and row y lands at index y * width + x.
			    for (int x = 0; x < height; x++) {
			        if(resMatrix .get(x, y)){
			          pixels[y*width + x] = 0xff000000;//black pixels color code
			        }else{
			          pixels[y * width +x] = 0xffffffff;//white pixels color code	
			        }
			    }
			}
			//here the pixels array is ready than you may create a new bitmap from this.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			invitation_code_iv.setImageBitmap(bitmap);
			
			// Kept for the save button and replaced whenever a new code is built.
			qrCodeImage = bitmap;
			
			invitation_code_iv.setVisibility(View.VISIBLE);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @description 根据isShowTime改变UI
	 */
	private void changeUi() {
		// True shows the countdown and save button; false shows the tip and refresh button and
		// swaps the QR for a placeholder image, though qrCodeImage is kept.
		if (isShowTime) {
			timing_prompt_ll.setVisibility(View.VISIBLE);
			overdue_tip_tv.setVisibility(View.GONE);
			refresh_tv.setVisibility(View.GONE);
			save_qrcode_tv.setVisibility(View.VISIBLE);
		} else {
			timing_prompt_ll.setVisibility(View.GONE);
			overdue_tip_tv.setText(tip);
			overdue_tip_tv.setVisibility(View.VISIBLE);
			refresh_tv.setVisibility(View.VISIBLE);
			save_qrcode_tv.setVisibility(View.GONE);
			invitation_code_iv.setImageResource(R.drawable.setting_pics_code_default);
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.user_list_root);
	}
	
	/**
	 * 计算倒计时
	 * @return
	 */
	private String computationTime(){
		// Example: time 75 gives minutes 1 and seconds 15, so "01:15"; time 5 gives "00:05".
		// Minutes of 10 or more are printed without padding.
		minutes = time / 60;
		seconds = time - minutes * 60;
		String nowTime;
		if (minutes < 10) {
			nowTime = "0" + minutes;
		} else {
			nowTime = "" + minutes;
		}
		if (seconds < 10) {
			nowTime = nowTime + ":0" + seconds;
		} else {
			nowTime = nowTime + ":" + seconds;
		}
		return nowTime;
	}
	
}
