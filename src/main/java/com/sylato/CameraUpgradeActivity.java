/*
 * Firmware upgrade screen for the camera passed in the "device" extra. On creation it resolves the
 * camera through CameraManager, hides the upgrade button and shows a progress bar before starting
 * the version lookup. getNewestVersion sends the project name and a version to an HTTP update
 * service: a code of 1 stores the download URL, shows the new version and description and reveals
 * the button; a code of 0 reports that the version is already the newest; -1 or a network failure
 * shows an error. The button opens a confirmation dialog, and the handler turns
 * FAILED_TO_GET_INFO_MESSAGE into a connection-failure message.
 */
package com.sylato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.CameraManager;
import com.sylato.util.ShowDialogCallback;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 设备固件升级
 */
public class CameraUpgradeActivity extends BaseActivity implements View.OnClickListener {

	protected static final int FAILED_TO_GET_INFO_MESSAGE = -1999;
	private DeviceInfo mDevice;
	private TextView tvCurrentVersionNo, tvNewVersionNo;
	private TextView tvCameraUpgradeMemo;
	private Button btnUpgrade;
	private boolean currentVersionLoaded = false, newestVersionLoaded = false;

	private MyCamera myCamera;
	/**
	 * Stays null until a reply with code 1 supplies the download URL.
	 */
	private String updateUrl = null;
	private MyProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.SheXiangJiShengJiShaoHJZQDY3FZ);
		setContentView(R.layout.camera_upgrade);

		mProgressBar = new MyProgressBar(this);

		mDevice = (DeviceInfo) getIntent().getSerializableExtra("device");

		myCamera = CameraManager.getCamera(mDevice);
		tvCurrentVersionNo = ((TextView) findViewById(R.id.tvCurrentVersionNo));
		tvNewVersionNo = ((TextView) findViewById(R.id.tvNewVersionNo));
		tvCameraUpgradeMemo = ((TextView) findViewById(R.id.tvCameraUpgradeMemo));
		btnUpgrade = (Button) findViewById(R.id.btnUpgrade);
		// Hidden until a code 1 reply, so the upgrade button never shows without a newer version.
		btnUpgrade.setVisibility(View.GONE);
		btnUpgrade.setOnClickListener(this);

		getVersions();
	}

	private void getVersions() {
		// Shown here and dismissed by both the success and failure callbacks of the update
		// request.
		mProgressBar.show();
		getCurrentVersion();
	}

	private void getNewestVersion(String version) {
		String url = "http://www.update-server.example/upload/UpdateServlet";
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("method", "update");
		params.put("projectName", "ipc_h10");
		params.put("version", version);
		// The query goes out as GET parameters method=update, projectName=ipc_h10 and the caller's
		// version.
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				mProgressBar.dismiss();
				super.onSuccess(statusCode, headers, response);
				int code = response.optInt("code");
				// A code other than 1, -1 or 0 changes nothing on screen beyond closing the
				// progress bar.
				if (code == 1) {
					updateUrl = response.optString("url");
					String newVersion = response.optString("version");
					String desc = response.optString("desc");

					tvNewVersionNo.setText(newVersion);
					tvCameraUpgradeMemo.setText(desc);
					btnUpgrade.setVisibility(View.VISIBLE);
				} else if (code == -1) {
					getHelper().showMessage(R.string.HuoQuZuiXinBanBenXXSB);
				} else if (code == 0) {
					getHelper().showMessage(R.string.DangQianYiShiZuiXinBB);
					// On code 0 the version that was sent is shown as the newest one, with the
					// server's msg as the memo.
					tvNewVersionNo.setText(version);
					String msg = response.optString("msg");
					tvCameraUpgradeMemo.setText(msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				mProgressBar.dismiss();
				e.printStackTrace();
				getHelper().showMessage(R.string.HuoQuZuiXinBanBenXXSB);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.getData().getByteArray("data");
			switch (msg.what) {
			case FAILED_TO_GET_INFO_MESSAGE:
				getHelper().showMessage(R.string.WuFaLianJieDaoSheXJ);
				break;
			default:
				// Any other message code goes to the default Handler handling.
				super.handleMessage(msg);
				break;
			}
		}
	};

	private void getCurrentVersion() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpgrade:
			doUpgrade();
			break;
		// With no break, this case runs into default, which does nothing more.
		case R.id.left_ll:
			finish();
		default:
			break;
		}
	}

	private void doUpgrade() {
		getHelper().showDialog(getString(R.string.TiShi), getString(R.string.QueDingJinXingGuJianSJ), new ShowDialogCallback()
		{
			@Override
			public void callback(boolean sure)
			{
			}
		});

	}

	/**
	 * Casts each byte to char with no charset decoding, so {0x41, 0x42} gives "AB" and an empty
	 * array gives "". A negative byte is sign-extended: -1 becomes the char U+FFFF, not U+00FF.
	 */
	private static String byteArrayToString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			sb.append((char) data[i]);
		}
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (myCamera != null) {
		}
	}
}
