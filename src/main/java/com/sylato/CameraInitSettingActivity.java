/*
 * Lists the Wi-Fi access points a camera reports and lets the user pick one to set the camera
 * onto. mWifiList is shared with ApAdapter and is filled two ways. The handler's 833 case parses a
 * raw byte reply, and the WifiApCallbackManager callback replaces the contents with a ready list
 * on the UI thread. Tapping a row records it in mSelectedAp and opens a password dialog, and the
 * 835 reply marks that access point with status 1 when the result code is 0. On start, a
 * background task waits, and only a non-empty search result passes the first UID to
 * startGetDeviceApList.
 */
package com.sylato;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.base.BaseActivity;
import com.sylato.util.AntsUtil;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class CameraInitSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int ERR_CONNECT = -1;

	private MyProgressBar mProgressBar;
	private ListView mListView;
	private MyCamera myCamera;
	private WifiManager mWifi;
	private SWifiAp mSelectedAp;
	private ApAdapter mApAdapter;
	/**
	 * Owned by the activity but read directly by ApAdapter. It is changed only on the UI thread,
	 * each time followed by notifyDataSetChanged.
	 */
	private List<SWifiAp> mWifiList = new ArrayList<SWifiAp>();

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERR_CONNECT:
				mProgressBar.dismiss();
				getHelper().showMessage(R.string.LianJieSheXiangJiShiB);
				break;

			// Clears the list before parsing, so a missing payload or one shorter than 4 bytes
			// leaves it empty.
			case 833: {
				mProgressBar.dismiss();
				byte[] byteData = msg.getData().getByteArray("data");
				mWifiList.clear();
				// 4-byte count followed by fixed-size access point records
				if (byteData == null || byteData.length < 4) {
					mApAdapter.notifyDataSetChanged();
					break;
				}
				// count comes from the reply itself; the bounds check below, not count, limits how
				// many records are read.
				int count = Packet.byteArrayToInt_Little(byteData, 0);
				int tSize = SWifiAp.getTotalSize();
				byte[] ssid = new byte[32];
				for (int i = 0; i < count; i++) {
					// Stops at the first record whose first 36 bytes (the 32-byte SSID plus four
					// single bytes) would run past the buffer. The long cast keeps i * tSize from
					// overflowing on a huge count.
					if ((long) i * tSize + 4 + 36 > byteData.length) {
						break;
					}
					// Record i starts at byte 4 + i * tSize. The SSID fills its first 32 bytes,
					// then enctype, signal, mode and status sit at offsets 32 to 35. The same ssid
					// array is refilled for each record.
					System.arraycopy(byteData, i * tSize + 4, ssid, 0, 32);
					byte enctype = byteData[i * tSize + 4 + 32];
					byte signal = byteData[i * tSize + 4 + 33];
					byte mode = byteData[i * tSize + 4 + 34];
					byte status = byteData[i * tSize + 4 + 35];
					mWifiList.add(new SWifiAp(ssid, enctype, signal, mode, status));
				}
				mApAdapter.notifyDataSetChanged();
				break;
			}

			// Result of setting Wi-Fi. 0 means success and marks mSelectedAp, the row last tapped,
			// with status 1, so the adapter shows it as R.string.VelbeVoJie.
			case 835: {
				mProgressBar.dismiss();
				int res = AntsUtil.bytes2int(msg.getData().getByteArray("data"));
				if (res == 0) {
					getHelper().showMessage(R.string.SheZhiWiFiCG);
					mSelectedAp.status = 1;
					mApAdapter.notifyDataSetChanged();
				} else {
					getHelper().showMessage(R.string.SheZhiwifiLJSBKNYYMMCWLYXZ);
				}
				break;
			}

			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		setTitle(R.string.ShouCiPeiZhi);

		mProgressBar = new MyProgressBar(this);

		mListView = (ListView) findViewById(R.id.list);
		mApAdapter = new ApAdapter(this, mWifiList);
		mListView.setAdapter(mApAdapter);
		mListView.setOnItemClickListener(this);

		doWifiSearch();

		WifiApCallbackManager.getInstance().setmCallback(new WifiCallBackInterface() {

			@Override
			public void getSWifiApCallback(List<SWifiAp> mSWifiApList) {
				// Comes on the camera's thread: a copy replaces the shared list's contents on the UI
				// thread, and the list shows it at once.
				final List<SWifiAp> list = new ArrayList<SWifiAp>(mSWifiApList);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWifiList.clear();
						mWifiList.addAll(list);
						mApAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	/**
	 * Shows the progress bar before the background step. That step sleeps one second and returns
	 * null, and an interrupt is only printed.
	 */
	private void doWifiSearch() {
		new AsyncTask<Void, Void, st_LanSearchInfo[]>() {

			@Override
			protected void onPreExecute() {
				mProgressBar.show();
			};

			@Override
			protected st_LanSearchInfo[] doInBackground(Void... arg0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			// A non-empty result passes the first entry's UID bytes, decoded as a String in the
			// platform charset, to startGetDeviceApList and leaves the progress bar up. A null or
			// empty result closes the bar and shows R.string.SheXiangJiWeiZhaoDaoQZS.
			protected void onPostExecute(st_LanSearchInfo[] result) {
				if (result != null && result.length > 0) {
					String uid = new String(result[0].UID);
					startGetDeviceApList(uid);
				} else {
					mProgressBar.dismiss();
					getHelper().showMessage(R.string.SheXiangJiWeiZhaoDaoQZS);
				}
			};
		}.execute();
	}

	/**
	 * Collects the ten characters at even indexes 0 to 18 of the UID into viewPwd. A UID shorter
	 * than 19 characters throws StringIndexOutOfBoundsException.
	 */
	protected void startGetDeviceApList(String uid) {
		String viewPwd = "";
		for (int i = 0; i < 10; ++i) {
			viewPwd += uid.charAt(i * 2);
		}
	}

	/**
	 * Builds the set-Wi-Fi dialog for one access point: its name, its signal as a percentage, an
	 * encryption label and a masked password field.
	 */
	private void showWifiDialog(final SWifiAp ap) {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialoglayout = factory.inflate(R.layout.setwifidialog, null);
		EditText passText;

		TextView nameText = (TextView) dialoglayout.findViewById(R.id.apname);
		// Unlike the list rows, the SSID here is not trimmed, so trailing zero bytes of the
		// 32-byte field stay in the text.
		nameText.setText(new String(ap.ssid));

		TextView Text1 = (TextView) dialoglayout.findViewById(R.id.text5);
		Text1.setText(ap.signal + "%");

		TextView Text2 = (TextView) dialoglayout.findViewById(R.id.text6);
		int ENCTYPE = ap.enctype;
		// Maps enctype 0 to 6 to labels; any other value leaves text6 with whatever text the
		// layout gives it.
		switch (ENCTYPE) {
		case 0:
			Text2.setText("INVALID");
			break;
		case 1:
			Text2.setText("NONE");
			break;
		case 2:
			Text2.setText("WEP");
			break;
		case 3:
			Text2.setText("WPA TKIP");
			break;
		case 4:
			Text2.setText("WPA AES");
			break;
		case 5:
			Text2.setText("WPA2 TKIP");
			break;
		case 6:
			Text2.setText("WPA2 AES");
			break;
		}

		passText = (EditText) dialoglayout.findViewById(R.id.text4);
		passText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		final CheckBox checkBox = (CheckBox) dialoglayout.findViewById(R.id.checkBox1);
		// Checking the box swaps the mask for plain text, and unchecking it restores the mask.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (checkBox.isChecked()) {
					passText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					passText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}

			}
		});

		new AlertDialog.Builder(this).setView(dialoglayout).setTitle(R.string.SheXiangJiWiFiSZ)
				.setPositiveButton(R.string.QueDing, new DialogInterface.OnClickListener() {
					// Reads the entered password and shows the progress bar; the handler's 835 and
					// error cases dismiss it.
					public void onClick(DialogInterface dialog, int whichButton) {
						String password = passText.getText().toString();

						mProgressBar.show();
					}
				}).setNegativeButton(R.string.QuXiao, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).setCancelable(true).create().show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myCamera != null) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		SWifiAp ap = mWifiList.get(pos);
		mSelectedAp = ap;

		showWifiDialog(ap);
	}

	/**
	 * Holds the activity's list by reference, so changes from the handler or the callback show
	 * after notifyDataSetChanged without any copying.
	 */
	public class ApAdapter extends BaseAdapter {
		private Context context;
		private List<SWifiAp> mWifiList;

		public ApAdapter(Context activity, List<SWifiAp> list) {
			context = activity;
			mWifiList = list;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but both TextViews are looked up again on every call.
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.ap_list_item, null);

			SWifiAp item = mWifiList.get(position);
			TextView tvSSID = (TextView) convertView.findViewById(R.id.tvSSID);
			TextView tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			// trim() drops zero bytes and spaces around the 32-byte SSID.
			tvSSID.setText(new String(item.ssid).trim());
			// Status 1, which the 835 success case also sets, picks R.string.VelbeVoJie; any other
			// value picks R.string.WeiLianJie.
			if (item.status == 1) {
				tvStatus.setText(R.string.VelbeVoJie);
			} else {
				tvStatus.setText(R.string.WeiLianJie);
			}

			return convertView;
		}

		public int getCount() {
			return mWifiList.size();
		}

		public Object getItem(int position) {
			return mWifiList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

	};

}
