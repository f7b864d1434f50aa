/*
 * onCreate reads the device, the update flag and the old lock from the intent, and in update mode
 * initView fills the fields from the old lock. The save button passes the trimmed fields to
 * saveLock. saveLock reads the device's stored list through SerializableDataUtil, edits or appends
 * one lock, writes the whole list back, and only then sets result 9 and finishes. Back finishes
 * without a result, so the caller reloads nothing.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.util.SerializableDataUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a finger lock (its name and the key its passwords are made from) to the locks stored for a
 * device, or, with "update", changes the name and key of the lock given as "FingerLockBean".
 * Saving answers result 9, on which the doorbell helper reloads its grid.
 */
public class AddFingerLockActivity extends BaseActivity implements View.OnClickListener {
	private DeviceInfo deviceInfo;
	private boolean isUpdate;
	private FingerLockBean mOldFingerLockBean;
	private EditText lock_name_et;
	private EditText lock_secret_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_finger_lock);
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		isUpdate = getIntent().getBooleanExtra("update", false);
		// This can be null even in update mode; saveLock then adds a new lock instead of changing
		// one.
		mOldFingerLockBean = (FingerLockBean) getIntent().getSerializableExtra("FingerLockBean");
		initView();
	}

	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(isUpdate ? R.string.BianJiZhiWenSuo : R.string.TianJiaZhiWenSuo);
		lock_name_et = (EditText) findViewById(R.id.lock_name_et);
		lock_secret_et = (EditText) findViewById(R.id.lock_secret_et);
		if (isUpdate && mOldFingerLockBean != null) {
			lock_name_et.setText(mOldFingerLockBean.getName());
			lock_secret_et.setText(mOldFingerLockBean.getmSecret());
		}
		findViewById(R.id.camera_reset_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.camera_reset_next:
			// The fields are trimmed first, so a field of spaces counts as empty.
			saveLock(lock_name_et.getText().toString().trim(), lock_secret_et.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * Both fields are needed. A name another stored lock already has is refused. In update mode
	 * the stored lock with the old name and key is changed; when it is gone it is added anew.
	 */
	private void saveLock(String name, String secret) {
		if (name.length() == 0 || secret.length() == 0) {
			showToast(R.string.QingShuRuSuoMingChengHMY);
			return;
		}
		// Null when nothing is stored for the device yet, in which case an empty list is started.
		List<FingerLockBean> mFingerLockList = (List<FingerLockBean>) SerializableDataUtil.readFingerLockObject(deviceInfo);
		if (mFingerLockList == null) {
			mFingerLockList = new ArrayList<FingerLockBean>();
		}
		FingerLockBean mEdited = null;
		for (FingerLockBean lock : mFingerLockList) {
			// The edited lock is the first one with both the old name and the old key, and it
			// skips the duplicate check, so keeping its own name is allowed. For example, renaming
			// "Front" to "Back" while another lock is named "Back" shows the toast and stores
			// nothing.
			if (isUpdate && mOldFingerLockBean != null && mEdited == null
					&& lock.getName().equals(mOldFingerLockBean.getName())
					&& lock.getmSecret().equals(mOldFingerLockBean.getmSecret())) {
				mEdited = lock;
			} else if (lock.getName().equals(name)) {
				showToast(R.string.TianJiaNeiRongYiJingCZ);
				return;
			}
		}
		if (mEdited != null) {
			mEdited.setName(name);
			mEdited.setmSecret(secret);
		} else {
			// The constructor takes the key first, then the name.
			mFingerLockList.add(new FingerLockBean(secret, name));
		}
		// The whole list is written back, replacing what was stored.
		SerializableDataUtil.writeFingerLockObject(mFingerLockList, deviceInfo);
		setResult(9);
		finish();
	}
}
