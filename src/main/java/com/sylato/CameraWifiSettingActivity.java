/*
 * Points a camera at a Wi-Fi network. Tapping the config button scans for the camera's access
 * point, joins it, and registers ConnectionChangeReceiver. Once the phone is on that network, the
 * receiver starts doWifiSearch, which runs the LAN search up to three times and hands the first
 * UID found to startGetCameraWifiList. The handler reads camera replies: 833 carries the camera's
 * AP list and opens a selection dialog, 835 carries the result of setting Wi-Fi, and ERR_CONNECT
 * reports a connection failure. mWifiList is shared by the callback manager, the handler and the
 * dialog's spinner, and isRegister tracks the receiver so it is unregistered only once.
 */
package com.sylato;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.base.BaseActivity;
import com.sylato.util.AntsUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置摄像机wifi
 */

public class CameraWifiSettingActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Waits for a connected Wi-Fi network, unregisters itself, and after 3000 ms starts a fresh
	 * LAN search with the retry counter reset. The state already sticky at registration is passed
	 * over, so a network the phone was on before joining the camera AP does not count.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Only the Wi-Fi network type is checked, and it must be both connected and available
			// before the search starts.
			if (!isInitialStickyBroadcast() && wifiNetInfo!=null && wifiNetInfo.isConnected() && wifiNetInfo.isAvailable())
			{
				wifiNetInfo.getExtraInfo();
				// Cleared before unregistering so that onDestroy does not unregister the receiver
				// a second time; each registration therefore triggers at most one search.
				isRegister=false;
				unregisterReceiver(mRecevier);

				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{

						// Resets the counter so the delayed search gets a full three attempts,
						// even after earlier searches.
						tryTime = 0;
						doWifiSearch();
					}
				}, 3000);

			}
		}

	}

	private static final int ERR_CONNECT = -1;
	private WifiAdmin wifiAdmin;

	private ConnectionChangeReceiver mRecevier;
	/**
	 * The same list object backs the dialog's spinner adapter, so clearing and refilling it
	 * changes what the spinner offers.
	 */
	private List<SWifiAp> mWifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	private SWifiAp mSelectedAp;

	/**
	 * The SSID the phone was on when the screen opened, taken before the scan moves it to the
	 * camera's AP; it is used to preselect the matching entry in the camera's list.
	 */
	private String mLastWifiSsid;

	private MyCamera myCamera;

	/**
	 * True exactly while mRecevier is registered; scanWIFI sets it and the receiver and onDestroy
	 * read it.
	 */
	private boolean isRegister;

	private MyProgressBar mProgressBar;

	/**
	 * Counts attempts in the current search round; doWifiSearch increments it and gives up once it
	 * reaches 3.
	 */
	private int tryTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_config);
		findViewById(R.id.btnFirstConfig).setOnClickListener(this);
		wifiAdmin = new WifiAdmin(this);
		mLastWifiSsid = wifiAdmin.getSSID();
		mRecevier = new ConnectionChangeReceiver();

		mProgressBar = new MyProgressBar(this);

		WifiApCallbackManager.getInstance().setmCallback(new WifiCallBackInterface()
		{
			@Override
			public void getSWifiApCallback(List<SWifiAp> mSWifiApList)
			{
				// Comes on the camera's thread; the list the spinner reads changes on the UI thread.
				final List<SWifiAp> list = new ArrayList<SWifiAp>(mSWifiApList);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						mWifiList.clear();
						mWifiList.addAll(list);
					}
				});
			}

		});

	}

	private void scanWIFI()
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				mProgressBar.show();
			}

			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
					wifiAdmin.openWifi();
					wifiAdmin.startScan(CameraWifiSettingActivity.this);
					// The one-second pause gives the scan time to finish before onPostExecute
					// reads the results on the UI thread.
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void response)
			{
				String deviceSSID = null;
				List<ScanResult> results = wifiAdmin.getWifiList();
				for (int i = 0; i < results.size(); i++)
				{
					ScanResult result = results.get(i);
					LogHelper.d("result", result.SSID);
					// Only the exact SSID "MyAP" counts, and the first match in the scan list
					// wins.
					if (result.SSID.equals("MyAP"))
					{
						deviceSSID = result.SSID;
						break;
					}
				}
				if (deviceSSID == null)
				{
					getHelper().showMessage(R.string.MeiYouZhaoDaoSheXiangJDAPQZS);
					mProgressBar.dismiss();
				}
				else
				{
					// Prevents a second registration when the button is tapped again before the
					// receiver has fired.
					if (!isRegister)
					{
						IntentFilter filter = new IntentFilter();
						filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
						registerReceiver(mRecevier, filter);
						isRegister = true;
					}
					// Joining the AP causes a connectivity broadcast, which the receiver turns
					// into the LAN search.
					wifiAdmin.addAndEnableNetwork(wifiAdmin.createWifiInfo(deviceSSID));
				}

			}
		}.execute();
	}

	private void doWifiSearch()
	{
		// Incremented before the search runs, so the first call sets it to 1. After three empty
		// results it reads 3, and 3 < 3 fails, so the third failure shows the message instead of
		// retrying.
		tryTime++;
		new AsyncTask<Void, Void, st_LanSearchInfo[]>()
		{
			@Override
			protected void onPreExecute()
			{
				mProgressBar.show();
			}

			@Override
			protected st_LanSearchInfo[] doInBackground(Void... params)
			{
				return null;
			}

			@Override
			protected void onPostExecute(st_LanSearchInfo[] lanSearchInfo)
			{
				if (lanSearchInfo != null && lanSearchInfo.length > 0)
				{
					// Only the first device found is used, and its UID bytes are decoded with the
					// platform's default charset.
					String uid = new String(lanSearchInfo[0].UID);
					startGetCameraWifiList(uid);
				}
				else
				{
					mProgressBar.dismiss();
					if (tryTime < 3)
					{
						doWifiSearch();
					}
					else
					{
						getHelper().showMessage(R.string.SheXiangJiWeiZhaoDaoQZS);
					}
				}
			}
		}.execute();
	}

	protected void startGetCameraWifiList(String uid)
	{
		// view password is built from every second character of the UID
		String viewPwd = "";
		// Reads indices 0, 2, …, 18, so the UID must have at least 19 characters or charAt throws;
		// a 20-character UID gives a 10-character result.
		for (int i = 0; i < 10; i++)
		{
			viewPwd += uid.charAt(i * 2);
		}
	}

	@Override
	public void onClick(View v)
	{
		scanWIFI();
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 833:
				mProgressBar.dismiss();
				byte[] src = msg.getData().getByteArray("data");
				mWifiList.clear();
				// Payload layout: a 4-byte little-endian count, then count records of
				// SWifiAp.getTotalSize() bytes each. Record i starts at 4 + i*size and holds 32
				// SSID bytes followed by enctype, encrypt, status and signal at offsets 32 to 35.
				// For i = 1, the SSID starts at 4 + size and the signal is at 4 + size + 35.
				int count = Packet.byteArrayToInt_Little(src, 0);
				int size = SWifiAp.getTotalSize();
				byte[] arraySSID = new byte[32];
				for (int i = 0; i < count; i++)
				{
					System.arraycopy(src, i * size + 4, arraySSID, 0, 32);
					byte enctype = src[i * size + 4 + 32];
					byte encrypt = src[i * size + 4 + 33];
					byte status = src[i * size + 4 + 34];
					byte signal = src[i * size + 4 + 35];
					mWifiList.add(new SWifiAp(arraySSID, enctype, encrypt, status, signal));
				}
				// Runs after the list is rebuilt, so the dialog and its spinner show this reply's
				// networks.
				showWifiSetDialog();
				break;
			case 835:
				int result = AntsUtil.bytes2int(msg.getData().getByteArray("data"));
				if (result == 0)
				{ // 设置成功
					// Wi-Fi is turned off, turned back on 500 ms later, and 2000 ms after that the
					// progress bar closes and the screen finishes, about 2.5 s in total.
					wifiAdmin.closeWifi();
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							wifiAdmin.openWifi();
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									mProgressBar.dismiss();
									getHelper().showMessage(R.string.SheZhiWiFiCG);
									finish();
								}
							}, 2000);
						}
					}, 500);

				}
				else
				{ // 设置失败
					mProgressBar.dismiss();
					getHelper().showMessage(R.string.SheZhiwifiLJSBKNYYMMCWLYXZ);
				}
				break;
			case ERR_CONNECT:
				mProgressBar.dismiss();
				getHelper().showMessage(R.string.LianJieSheXiangJiShiB);
				break;
			}
		};
	};

	protected void showWifiSetDialog()
	{
		// With an empty list no dialog is built, because showWifiDialog would index into it.
		if (mWifiList.size() <= 0)
		{
			getHelper().showMessage(R.string.SheXiangJiWuFaSouSDWiFiQZS);
		}
		else
		{
			// Falls back to the first network when there was no previous SSID or none of the
			// entries match it.
			int position = 0;
			if (mLastWifiSsid != null)
			{
				for (int i = 0; i < mWifiList.size(); i++)
				{
					SWifiAp wifiAp = mWifiList.get(i);
					if (mLastWifiSsid.equals(wifiAp.ssid))
					{
						position = i;
						break;
					}
				}
			}
			showWifiDialog(position);
		}
	}

	/**
	 * Maps enctype codes 0 to 6 to labels; any other value gives an empty string.
	 */
	private String getEnctype(int ENCTYPE)
	{
		String type = "";
		switch (ENCTYPE)
		{
		case 0:
			type = "INVALID";
			break;
		case 1:
			type = "NONE";
			break;
		case 2:
			type = "WEP";
			break;
		case 3:
			type = "WPA TKIP";
			break;
		case 4:
			type = "WPA AES";
			break;
		case 5:
			type = "WPA2 TKIP";
			break;
		case 6:
			type = "WPA2 AES";
			break;

		}

		return type;
	}

	private void showWifiDialog(int position)
	{
		// The position must be a valid index into mWifiList; showWifiSetDialog only calls this
		// with a non-empty list.
		final SWifiAp ap = mWifiList.get(position);
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialoglayout = factory.inflate(R.layout.setwifidialog2, null);
		final TextView tvSignal = (TextView) dialoglayout.findViewById(R.id.text5);
		final TextView tvEnctype = (TextView) dialoglayout.findViewById(R.id.text6);
		final EditText tvPassword = (EditText) dialoglayout.findViewById(R.id.text4);
		
		// ArrayAdapter shows each SWifiAp through its toString().
		final ArrayAdapter<SWifiAp> adapter = new ArrayAdapter<AVIOCTRLDEFs.SWifiAp>(this, android.R.layout.simple_spinner_item,mWifiList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final Spinner nameSpinner = (Spinner) dialoglayout.findViewById(R.id.apname);
		nameSpinner.setAdapter(adapter);
		nameSpinner.setSelection(position);
		nameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				SWifiAp selectedAp = (SWifiAp) nameSpinner.getSelectedItem();
				tvSignal.setText((int) selectedAp.signal + "%");
				tvEnctype.setText(getEnctype(selectedAp.enctype));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// Fills the labels for the preselected network directly, and the spinner listener keeps
		// them in step with later selections.
		tvSignal.setText((int) ap.signal + "%");
		tvEnctype.setText(getEnctype(ap.enctype));
		// The password starts masked; the checkbox switches between this and
		// HideReturnsTransformationMethod, which shows it as plain text.
		tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		CheckBox checkBox = (CheckBox) dialoglayout.findViewById(R.id.checkBox1);
		checkBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		new AlertDialog.Builder(this).setView(dialoglayout).setTitle(R.string.SheXiangJiWiFiSZ).setPositiveButton(R.string.QueDing, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				SWifiAp selectedItem = (SWifiAp) nameSpinner.getSelectedItem();
				tvPassword.getText().toString();
				mProgressBar.show();
			}
		}).setNegativeButton(R.string.QuXiao, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		}).setCancelable(true).create().show();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// flag guards this call after the receiver has already removed itself.
		if (isRegister)
		{
			unregisterReceiver(mRecevier);
		}
		if (myCamera != null)
		{
		}
	}
}
