/*
 * Screen for adding a camera from a name, a UID and a security code, returning the outcome to
 * whoever started it. The UID can arrive as intent extras, from a barcode scan through
 * CaptureActivity, or from a LAN search dialog; the "string" extra decides whether the scan or the
 * search button is shown. The OK handler checks the fields and rejects UIDs already in
 * MainCameraFragment.DeviceList. It then registers the device through EyedotRegisteredUtil when a
 * user is logged in, or writes it to the local DatabaseManager otherwise. Both paths end in
 * goNext, which sets RESULT_OK with a db_id and closes the screen. A receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.sylato;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.widget.MyProgressBar;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备
 *
 */
public class AddDeviceActivity extends BaseActivity
{
	private static final String ZXING_DOWNLOAD_URL = "http://push.iotcplatform.com/release/BarcodeScanner.apk";
	private IntentFilter filter;
	private MyProgressBar mProgressBar;
	/**
	 * Registered in onCreate for an action named after this class; its onReceive does nothing, so
	 * such broadcasts have no effect.
	 */
	private ResultStateReceiver resultStateReceiver;	
	private class ResultStateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{

		}

	}
	/**
	 * Matched in onActivityResult to recognise the reply from the barcode scanner.
	 */
	private final int REQUEST_CODE_GETUID_BY_SCAN_BARCODE = 0;
	private EditText edtName, edtUID, edtSecurityCode;
	private Button btnScan, btnSearch, btnOK, btnCancel;

	/**
	 * 取消
	 */
	private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Cancelling returns RESULT_CANCELED with an intent that carries no extras.
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	};

	/**
	 * 返回结果
	 * 
	 * @param db_id
	 */
	public void goNext(long db_id)
	{
        
		// db_id is the local database row id on the offline path and 0 on the server path;
		// add_mycamera is a static flag set on every success.
		Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
		UbiaApplication.add_mycamera = true;
		Intent intent = new Intent();
		intent.putExtra("db_id", db_id);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode)
		{
		case REQUEST_CODE_GETUID_BY_SCAN_BARCODE:
			if (resultCode == RESULT_OK)
			{
				// The scanner's text is read from the "SCAN_RESULT" extra first, falling back to a
				// "result" entry in the extras bundle.
				String szCode = intent.getStringExtra("SCAN_RESULT");
				if (szCode == null)
				{
					Bundle bundle = intent.getExtras();
					if (bundle != null)
					{
						szCode = bundle.getString("result");
					}
				}
				if (szCode != null)
				{	
					// Codes longer than 20 characters keep only uppercase letters and digits;
					// "abcd-ABCD1234EFGH5678IJKL" (25 characters) becomes "ABCD1234EFGH5678IJKL"
					// (20). Codes of 20 or fewer are used as they are.
					if(szCode.length() > 20)
					{
					    String tempcode = "";
					    for(int i = 0;i < szCode.length();i++)
					    {
					    	String str = szCode.substring(i, i + 1);
					    	if(str.matches("[A-Z0-9]{1}"))
					    	{
					    		tempcode = tempcode + szCode.substring(i, i + 1);
					    	}
					    }
					    
					    szCode = tempcode;
					}
					edtUID.setText(szCode);
					// The security code is prefilled with "admin" and focused so the user can
					// change it.
					edtSecurityCode.setText("admin");
					edtSecurityCode.requestFocus();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created in onCreate, shown before the scanner starts and cancelled in onResume when the
	 * scanner returns.
	 */
	private ProgressDialog progressdlg = null;

	/**
	 * 扫描二维码
	 */
	private View.OnClickListener btnScanClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// progressdlg must already exist, so this relies on onCreate having run.
			progressdlg.setMessage(AddDeviceActivity.this.getResources().getString(R.string.TianJiaSheXiangJi));
			progressdlg.setCancelable(false);
			progressdlg.show();

			Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
			startActivityForResult(intent, REQUEST_CODE_GETUID_BY_SCAN_BARCODE);
			
			overridePendingTransition(R.anim.in_from_right, org.chromium.ui.R.string.accessibility_time_picker_ampm);

		}
	};

	/**
	 * 手动添加
	 */
	private View.OnClickListener btnOKOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Only the UID and security code are trimmed; the name is taken as typed.
			final String name = edtName.getText().toString();
			final String uid = edtUID.getText().toString().trim();
			final String securityCode = edtSecurityCode.getText().toString().trim();

			// The checks run in order and show only the first failure; the UID must be exactly 20
			// characters after trimming.
			if (name.length() == 0)
			{
				getHelper().showMessage(R.string.QingShuRuMingCheng);
			}
			else if (uid.length() == 0)
			{
				getHelper().showMessage(R.string.QingShuRuBianHao);
			}
			else if (uid.length() != 20)
			{
				getHelper().showMessage(R.string.BianHaoBiXuShuRu20GZF);
			}			
			else if (securityCode.length() == 0)
			{
				getHelper().showMessage(R.string.QingShuRuMiMa);
			}
			else
			{
				boolean b = false;
				// The duplicate check ignores case, so "abc…" and "ABC…" count as the same UID.
				for (DeviceInfo deviceinfo : MainCameraFragment.DeviceList)
				{
					if (uid.equalsIgnoreCase(deviceinfo.UID))
					{
						b = true;
						break;
					}
				}

				Log.i("mycamera", "camera:" + MainCameraFragment.DeviceList.size());

				if (b)
				{
					getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
				}
				else
				{
					// 已登录则通过服务器添加，否则保存到本地数据库
					if (MainCameraFragment.loginUserUI())
					{
						// doWork makes the registration call, and its result is posted back with
						// runOnUiThread because the Toast and finish in goNext need the UI thread.
						new MyHttpThread(){
						@Override
						public void doWork()
						{
							final boolean isSuccess = EyedotRegisteredUtil.addDevice(uid, securityCode, name);
							
							AddDeviceActivity.this.runOnUiThread(new Runnable(){
								@Override
								public void run()
								{
									if (isSuccess)
									{
										Toast.makeText(AddDeviceActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(),
												Toast.LENGTH_SHORT).show();
										goNext(0);
	
									}
									else
									{
										// On failure the screen stays open and the error code left
										// in EyedotRegisteredUtil is passed to errorMsg.
										UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
									}
								}
							});							
							
						}								
						}.start();						
					}
					else
					{
						DatabaseManager dbm = new DatabaseManager(AddDeviceActivity.this);
						// The returned row id is passed to goNext so the caller can find the new
						// device.
						long db_id = dbm.addDevice(name, uid, "", "", "admin", securityCode, 3, 0, 0, 0, 0, 4, 0, 0, 0);

						goNext(db_id);
					}

				}
			}
		}
	};

	/**
	 * 搜索设备
	 */
	private List list = new ArrayList();

	/**
	 * Builds the LAN search dialog; the search is called directly in this click handler, so the
	 * dialog appears only after it returns.
	 */
	private View.OnClickListener btnSearchOnClickListener = new View.OnClickListener()
	{

		@SuppressWarnings("deprecation")
		@Override		
		public void onClick(View v)
		{   
			ContextThemeWrapper cotw = new ContextThemeWrapper(AddDeviceActivity.this,
			R.style.HoloAlertDialog);
			final AlertDialog dialog = new AlertDialog.Builder(cotw).create();
			
			dialog.setTitle(getText(R.string.NeiWangSouSuo));
			dialog.setIcon(android.R.drawable.ic_menu_more);

			LayoutInflater inflater = dialog.getLayoutInflater();
			
			View view = inflater.inflate(R.layout.search_device, null);
			dialog.setView(view);
			Button refreshButton;
			final ListView listView = (ListView) view.findViewById(R.id.lstSearchResult);
			refreshButton = (Button) view.findViewById(R.id.btnRefresh);
			
			list.clear();
			int[] iIPCnt = new int[1];
			st_LanSearchInfo[] arrFlag = UBICAPIs.IOTC_Lan_Search(iIPCnt, 3000);

			if (arrFlag != null && arrFlag.length > 0)
			{
				for (st_LanSearchInfo f : arrFlag)
				{
					// UID and IP are turned into strings and trimmed; the port is passed along but
					// SearchResult does not keep it.
					list.add(new SearchResult(new String(f.UID).trim(), new String(f.IP).trim(), f.port));
				}
			}
			else
			{
				Log.i("adddevice", "IOTC_Lan_Search is null");
			}
			
			final SearchResultListAdapter adapter = new SearchResultListAdapter(inflater);
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id)
				{
					// Picking a result fills the UID, the default "admin" code and a name from the
					// device count, such as "Camera2" when two devices exist.
					SearchResult s = (SearchResult) list.get(position);
					edtUID.setText(s.UID);
					edtSecurityCode.setText("admin");
					edtName.setText("Camera"+MainCameraFragment.DeviceList.size());					
					dialog.dismiss();
				}
			});
			
			refreshButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The refresh fills the same list the adapter reads, so notifyDataSetChanged
					// is enough to redraw it.
					list.clear();					
					st_LanSearchInfo[] flags = UBICAPIs.IOTC_Lan_Search(new int[1], 3000);
					
					if(flags!=null&&flags.length>0)
					{
						for(st_LanSearchInfo lanSearchInfo:flags)
							list.add(new SearchResult(new String(lanSearchInfo.UID).trim(),new String(lanSearchInfo.IP).trim(),lanSearchInfo.port));	
					}
					adapter.notifyDataSetChanged();
					
				}
			});
			dialog.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setTitle(getText(R.string.ZengJiaSheXiangJi));
		setContentView(R.layout.add_device);

		Intent intent = this.getIntent();
		String uid = intent.getStringExtra("selectUID");
		String pwd = intent.getStringExtra("selectPWD");
		String setInt = intent.getStringExtra("string");
		LogHelper.v("main", "bundle.getString =" + setInt);
		mProgressBar = new MyProgressBar(this);
		
		filter = new IntentFilter();
		// The action string is this class's fully qualified name.
		filter.addAction(AddDeviceActivity.class.getName());
		resultStateReceiver = new ResultStateReceiver();
		this.registerReceiver(resultStateReceiver, filter);

		edtUID = (EditText) findViewById(R.id.edtUID);
		edtSecurityCode = (EditText) findViewById(R.id.edtSecurityCode);
		// Both fields are filled only when a UID extra is present; the password extra is ignored
		// otherwise.
		if (uid != null)
		{
			edtSecurityCode.setText(pwd);
			edtUID.setText(uid);
		}
		edtName = (EditText) findViewById(R.id.edtNickName);
		btnScan = (Button) findViewById(R.id.btnScan);
		btnScan.setOnClickListener(btnScanClickListener);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(btnSearchOnClickListener);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(btnOKOnClickListener);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(btnCancelOnClickListener);
		// "scan" hides the search button and "lan" hides the scan button; any other value or none
		// leaves the layout's default visibility.
		if (setInt != null)
		{
			if (setInt.equals("scan"))
			{
				btnSearch.setVisibility(View.GONE);
				btnScan.setVisibility(View.VISIBLE);
			}
			else if (setInt.equals("lan"))
			{
				btnScan.setVisibility(View.GONE);
				btnSearch.setVisibility(View.VISIBLE);
			}
		}
		progressdlg = new ProgressDialog(this);
		progressdlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdlg.setMessage(getString(R.string.ZengJiaSheXiangJi));
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	}

	@Override
	protected void onResume()
	{
		// Closes the progress dialog left showing when the scanner was launched.
		if (progressdlg != null && progressdlg.isShowing())
		{
			progressdlg.cancel();
		}

		super.onResume();
		mProgressBar.dismiss();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(resultStateReceiver);
	}

	/**
	 * Reads the outer list field directly instead of a copy, so it reflects every clear and
	 * refill.
	 */
	private class SearchResultListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public SearchResultListAdapter(LayoutInflater inflater)
		{
			mInflater = inflater;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			SearchResult item = (SearchResult) getItem(position);
			ViewHolder holder;
			// Rows are inflated once and their TextViews kept in a ViewHolder tag for reuse on
			// later calls.
			if (convertView == null)
			{

				convertView = mInflater.inflate(R.layout.search_device_result, null);
				holder = new ViewHolder();
				holder.uid = (TextView) convertView.findViewById(R.id.uid);
				holder.ip = (TextView) convertView.findViewById(R.id.ip);

				convertView.setTag(holder);

			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.uid.setText(item.UID);
			holder.ip.setText(item.IP);
			return convertView;
		}
	}

	public final class ViewHolder
	{
		public TextView uid;
		public TextView ip;
	}

	private class SearchResult
	{
		public String UID;
		public String IP;

		/**
		 * The port is accepted but not stored.
		 */
		public SearchResult(String uid, String ip, int port)
		{
			UID = uid;
			IP = ip;
		}
	}

}
