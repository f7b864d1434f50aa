/*
 * Generates a finger-lock password for the device passed in, in one of two modes, and shows the
 * result on screen. The confirm button asks for a live password stamped with the current time. The
 * timeliness button opens a date popup; its handler then asks for a password valid between the
 * chosen start and end. bornLivePwd computes the password on a worker thread and posts the view
 * updates back with runOnUiThread. It reads the expiry text and token from static fields of
 * FingerLockUtils after the call.
 */
package com.sylato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.util.DateUtils;
import com.sylato.util.FingerLockUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.widget.PopLockDateScreening;
import com.zhishi.NVRIPC.R;

/**
 * 指纹锁生成密码
 */
public class FingerLockPwdActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private RelativeLayout root_rel;
	private DeviceInfo mDeviceInfo;
	private EditText time_tv;
	private TextView born_live_pwd_tv, finger_lock_time_tv, token_tv, token_tv2, live_pwd_tv;
	private TextView camera_reset_next, time_tv2, born_Timeliness_pwd;
	/**
	 * Written by the worker thread in bornLivePwd and read in the UI runnable it posts afterwards;
	 * starts empty, so nothing is shown until a call returns a non-empty result.
	 */
	private String pwd = "";
	private FingerLockBean mFingerLockBean;
	private PopLockDateScreening mPopLockDateScreening;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finger_lock_born_pwd);
		mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		// The bean's secret is passed to both password calls, so the intent must carry this extra
		// before either button is pressed.
		mFingerLockBean = (FingerLockBean) getIntent().getSerializableExtra("mFingerLockBean");
		initView();
	}

	public void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.ShengChengMiMa));
		back.setImageResource(R.drawable.selector_back_img);
		root_rel = (RelativeLayout) findViewById(R.id.root_rel);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		finger_lock_time_tv = (TextView) findViewById(R.id.finger_lock_time_tv);
		born_live_pwd_tv = (TextView) findViewById(R.id.born_live_pwd_tv);
		token_tv = (TextView) findViewById(R.id.token_tv);
		token_tv2 = (TextView) findViewById(R.id.token_tv2);
		live_pwd_tv = (TextView) findViewById(R.id.live_pwd_tv);
		camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
		camera_reset_next.setOnClickListener(this);
		born_Timeliness_pwd = (TextView) findViewById(R.id.born_Timeliness_pwd);
		born_Timeliness_pwd.setOnClickListener(this);
		time_tv2 = (TextView) findViewById(R.id.time_tv2);
		time_tv = (EditText) findViewById(R.id.time_tv);
		// The time fields start hidden; the other result views are made visible only once a
		// password exists.
		time_tv.setVisibility(View.GONE);
		time_tv2.setVisibility(View.GONE);

	}

	public void showScreenEventWindow() {
		// The popup gets mHandler so it can report the chosen range back as message 0xff; it is
		// anchored under the title bar.
		mPopLockDateScreening = new PopLockDateScreening(this, title, mHandler, -1, -1);
		mPopLockDateScreening.showAsDropDown(title);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0xff: {
				// The popup is dismissed before the password request, so it is already closed when
				// the worker thread starts.
				mPopLockDateScreening.dismissPopupWindow(mPopLockDateScreening);
				Bundle bundle = msg.getData();
				long mStartTime = bundle.getLong("startTime");
				long mEndTime = bundle.getLong("endTime");
				// The popup's bundle gives startTime and endTime in milliseconds; false selects
				// the timeliness password path.
				bornLivePwd(false, mStartTime, mEndTime);
			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.camera_reset_next:
			// Passing -1 as the start time makes the worker use the current time and a validity of
			// 24 in place of a chosen range.
			bornLivePwd(true, -1, -1);
			break;
		case R.id.born_Timeliness_pwd:
			showScreenEventWindow();
			break;
		default:
			break;
		}
	}

	public void bornLivePwd(final boolean isLivePwd, final long mStartTime, final long mEndTime) {
		new Thread(new Runnable() {
			public void run() {
				String timeDay, timeHour;
				int curTimeSec;
				int tstamp = (int) (System.currentTimeMillis() / 1000);
				long mTime = System.currentTimeMillis();
				timeDay = DateUtils.getLocalTime(mTime);
				timeHour = DateUtils.utc_SecToTime((int) (System.currentTimeMillis() / 1000));
				int mExpiredTime = 24;
				// A negative start marks the live-password request; any start of zero or more is
				// taken as a range from the popup.
				if (mStartTime < 0) {
					curTimeSec = (int) (System.currentTimeMillis() / 1000);
					timeDay = DateUtils.getLocalTime(System.currentTimeMillis());
					timeHour = DateUtils.utc_SecToTime((int) (System.currentTimeMillis() / 1000));
					
				}else{
					curTimeSec = (int) (mStartTime/1000);
					mTime = mStartTime;
					timeDay = DateUtils.getLocalTime(mTime);
					// The day and time strings are joined with "T" below and sent as both time
					// arguments of the password call.
					timeHour = DateUtils.utc_SecToTime((int) (mStartTime / 1000));
					// validity in hours between the chosen start and end
					mExpiredTime = (int) ((mEndTime-mStartTime)/1000/3600);
				}
				LogHelper.d("mExpiredTime:"+mExpiredTime+"  timeDay:"+timeDay+"   timeHour:"+timeHour);
				
				// Live passwords pass a fixed 120 as the last argument; timeliness passwords pass
				// the hour count worked out above.
				if (isLivePwd) {
					pwd = FingerLockUtils.getFingerLockPassword(1000115, "APP_KEY_PLACEHOLDER", curTimeSec,
							"APP_SECRET_PLACEHOLDER", "SIGN_SECRET_PLACEHOLDER",
							mFingerLockBean.getmSecret(), timeDay + "T" + timeHour, timeDay + "T" + timeHour, 120);
				} else {
							pwd = FingerLockUtils.getTimeLinessFingerLockPassword(1000115, "APP_KEY_PLACEHOLDER", curTimeSec,
							"APP_SECRET_PLACEHOLDER", "SIGN_SECRET_PLACEHOLDER",
							mFingerLockBean.getmSecret(), timeDay + "T" + timeHour, timeDay + "T" + timeHour, mExpiredTime);
				}
				// View changes must run on the main thread, so the result is posted back from the
				// worker.
				runOnUiThread(new Runnable() {
					public void run() {
						if (!StringUtils.isEmpty(pwd)) {
							// mExpired is split on "T" into a date part and a time part for the
							// expiry label built below.
							String[] strArray = FingerLockUtils.mExpired.split("T");
							finger_lock_time_tv.setVisibility(View.VISIBLE);
							live_pwd_tv.setVisibility(View.VISIBLE);
							born_live_pwd_tv.setVisibility(View.VISIBLE);
							if (isLivePwd) {
								time_tv2.setVisibility(View.GONE);
								time_tv.setVisibility(View.GONE);
								token_tv.setVisibility(View.GONE);
								token_tv2.setVisibility(View.GONE);
								born_live_pwd_tv.setText(R.string.NiBenCiDeDongTaiMMW);
							} else {
								time_tv2.setVisibility(View.VISIBLE);
								time_tv.setVisibility(View.VISIBLE);
								token_tv.setVisibility(View.VISIBLE);
								token_tv2.setVisibility(View.VISIBLE);
								// Only timeliness passwords show the token returned by
								// FingerLockUtils alongside the password.
								token_tv2.setText(FingerLockUtils.RstToken);
								born_live_pwd_tv.setText(R.string.NiBenCiDeShiXiaoMMW);
							}
							// Both time fields end hidden in either mode, so the two modes differ
							// only in the token views and the heading text.
							time_tv.setVisibility(View.GONE);
							time_tv2.setVisibility(View.GONE);
							finger_lock_time_tv.setText(getString(R.string.DaoQiShiJian) + strArray[0] + " " + strArray[1]);
							live_pwd_tv.setText(pwd);
						}
					}
				});

			}
		}).start();

	}
}
