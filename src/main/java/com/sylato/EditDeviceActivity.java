/*
 * Editor for the name, UID and password stored for one device of the shared list. onCreate looks
 * the device up by the dev_uid extra and fills the fields from the extras, falling back to the
 * device's own values. save() checks the input, writes the device row by db_id, and updates the
 * shared object in place. When the UID or password changed, it stops the old session and starts a
 * new one on the manager that owns the device.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.zhishi.NVRIPC.R;

/**
 * Edits the name, UID and password the app keeps for one device of MainCameraFragment.DeviceList.
 * The caller passes the stored values as extras (db_id, dev_uid, dev_nickName, view_acc, view_pwd,
 * camera_channel, camera_public). A valid edit is written to the device row and to the shared
 * device object, the connection is made again when the UID or password changed, and the screen
 * returns RESULT_OK so the caller redraws its list.
 */
public class EditDeviceActivity extends BaseActivity implements View.OnClickListener {
	private EditText edtName, edtUID, edtSecurityCode;
	private DeviceInfo mDevice;
	/**
	 * The row key used for the write. It comes from db_id, or the device's DBID when the extra is
	 * absent.
	 */
	private long dbId;
	private String viewAccount;
	/**
	 * Like viewAccount and isPublic, this is written back unchanged because this screen has no
	 * field for it.
	 */
	private int channel;
	private boolean isPublic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.XiuGaiSheXiangJi);
		setContentView(R.layout.add_device);
		Bundle mBundle = getIntent().getExtras();
		String dev_uid = mBundle.getString("dev_uid");
		// The UID extra is the only required one. Every other extra has the shared object's value
		// as its default.
		mDevice = MainCameraFragment.getexistDevice(dev_uid);
		// Without the device in the shared list there is nothing to keep in step, so the screen
		// closes as the settings screens do.
		if (mDevice == null) {
			showToast(R.string.SheBeiXinXiHuoQuZ);
			finish();
			return;
		}
		dbId = mBundle.getLong("db_id", mDevice.DBID);
		viewAccount = mBundle.getString("view_acc", mDevice.viewAccount);
		channel = mBundle.getInt("camera_channel", mDevice.channelIndex);
		// Only the int 1 means public. Any other value is false.
		isPublic = mBundle.getInt("camera_public", mDevice.isPublic ? 1 : 0) == 1;

		edtName = (EditText) findViewById(R.id.edtNickName);
		edtUID = (EditText) findViewById(R.id.edtUID);
		edtSecurityCode = (EditText) findViewById(R.id.edtSecurityCode);
		edtName.setText(mBundle.getString("dev_nickName", mDevice.nickName));
		edtUID.setText(dev_uid);
		edtSecurityCode.setText(mBundle.getString("view_pwd", mDevice.viewPassword));
		// Only the fields and the two answers are used here; scanning and searching belong to
		// adding a device.
		findViewById(R.id.btnScan).setVisibility(View.GONE);
		findViewById(R.id.btnSearch).setVisibility(View.GONE);
		findViewById(R.id.btnOK).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			save();
			break;
		case R.id.btnCancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks are those of adding a device: a name, a 20-character UID that no other device in
	 * the list has, and a password. A refused edit leaves the screen open with a prompt.
	 */
	private void save() {
		String name = edtName.getText().toString().trim();
		String uid = edtUID.getText().toString().trim();
		String pwd = edtSecurityCode.getText().toString().trim();
		// The checks run in order and the first failure stops the save, so only one prompt shows
		// at a time.
		if (name.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuMingCheng);
			return;
		}
		if (uid.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuBianHao);
			return;
		}
		// A trimmed UID of any length other than 20 is refused. A 19-character input never reaches
		// the duplicate check.
		if (uid.length() != 20) {
			getHelper().showMessage(R.string.BianHaoBiXuShuRu20GZF);
			return;
		}
		if (pwd.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuMiMa);
			return;
		}
		DeviceInfo other = MainCameraFragment.getexistDevice(uid);
		// Finding this same device means the UID is unchanged, so keeping it is allowed. Only
		// another entry blocks the edit.
		if (other != null && other != mDevice) {
			getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
			return;
		}
		String oldUid = mDevice.UID;
		// For example, a change only in letter case of the UID with the same password gives false,
		// so no reconnect happens. Any change to the password gives true.
		boolean reconnect = !uid.equalsIgnoreCase(oldUid) || !pwd.equals(mDevice.viewPassword);
		// The row is written before the shared object is changed. A refused edit returned earlier,
		// so neither is touched then.
		new DatabaseManager(this).updateDeviceInfoByDBID(dbId, uid, name, "", "", viewAccount, pwd,
				mDevice.EventNotification, channel, isPublic);
		mDevice.nickName = name;
		mDevice.UID = uid;
		mDevice.viewPassword = pwd;
		if (reconnect) {
			// The old session was opened with the old UID or password, so it is closed and a new one
			// started through the manager that owns this kind of device.
			CPPPPChannelManagement manager = mDevice.isNvrHost ? CPPPPChannelManagement.getInstance()
					: CPPPPIPCChannelManagement.getInstance();
			// Stopped by the old UID, because that is the key the running session was started
			// with.
			manager.StopPPPP(oldUid);
			if (!uid.equalsIgnoreCase(oldUid)) {
				// Removed only when the UID changed. With only the password changed, the item
				// stays under the same UID for the new session.
				manager.removeCameraItem(oldUid);
			}
			// Marked offline because the old session has been stopped and the new one has only
			// been started.
			mDevice.online = false;
			mDevice.connectionStatus = 6;
			manager.StartPPPP(name, uid, viewAccount, pwd, "");
		}
		setResult(RESULT_OK);
		finish();
	}
}
