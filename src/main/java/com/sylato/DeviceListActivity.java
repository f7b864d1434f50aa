/*
 * Runs a device search chosen by the searchType extra, which defaults to the Wi-Fi type, and lists
 * each result's UID and IP. The search runs in an AsyncTask that shows a progress bar, then
 * refills the list shared with DeviceAdapter or shows the empty text when it gets null. Tapping a
 * result opens AddDeviceActivity for a result. If that returns RESULT_OK, this activity passes the
 * same data back to its own caller and finishes.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceSearchResult;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：设备搜索结果列表
 */
public class DeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Request code used when starting AddDeviceActivity and checked in onActivityResult.
	 */
	private static final int SEARCH_RESULT_REQUEST = 201;
	
	public static final int WIFI_SEARCH_TYPE = 0;
	public static final int BLUETOOTH_SEARCH_TYPE = 1;
	
	private static final int MENU_REFRESH = 101;
	
	
	private ListView mListView;
	private TextView mTvEmpty;
	
	private int mSerachType;
	
	/**
	 * DeviceAdapter keeps this same list object, so clearing and refilling it and then notifying
	 * is enough to update the screen.
	 */
	private List<DeviceSearchResult> mDeviceSearchResult = new ArrayList<DeviceSearchResult>();
	
	private DeviceAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.device_list);
		
		
		mListView = (ListView) findViewById(R.id.list);
		mAdapter = new DeviceAdapter(this, mDeviceSearchResult);
		
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		mTvEmpty = (TextView) findViewById(R.id.empty);
		
		// The title and search are picked from this value, and doRefresh reruns the same type. A
		// value that is neither constant gives no title and no search.
		mSerachType = getIntent().getIntExtra("searchType", WIFI_SEARCH_TYPE);
		
		if(mSerachType == WIFI_SEARCH_TYPE)
		{
			setTitle(R.string.JuYuWangTianJia);
			
			doWifiSearch();
		}
		else if(mSerachType == BLUETOOTH_SEARCH_TYPE)
		{
			setTitle(R.string.LanYaTianJia);
			
			doBuletoothSearch();
		}
	}
	
	
	private void doBuletoothSearch()
	{
		return ;
	}
	
	/**
	 * Hides the empty text first, so it only comes back if the new search again yields null.
	 */
	private void doRefresh()
	{
		mTvEmpty.setVisibility(View.GONE);
		if(mSerachType == WIFI_SEARCH_TYPE)
		{
			doWifiSearch();
		}
		else if(mSerachType == BLUETOOTH_SEARCH_TYPE)
		{
			doBuletoothSearch();
		}
	}
	
	private void doWifiSearch()
	{
		// Runs on the thread pool executor, so it doesn't wait behind other AsyncTasks on the
		// serial default executor.
		new AsyncTask<Void, Void, st_LanSearchInfo[] >()
		{
			private MyProgressBar mProgressBar;
			@Override
			protected void onPreExecute()
			{
				mProgressBar = new MyProgressBar(DeviceListActivity.this);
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
				// The bar is created in onPreExecute, so it is always set here. Old results are
				// cleared before either branch so stale rows never stay.
				mProgressBar.dismiss();
				
				mDeviceSearchResult.clear();
				
				if(lanSearchInfo == null)
				{
					mTvEmpty.setVisibility(View.VISIBLE);
					
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					mTvEmpty.setVisibility(View.GONE);
					
					for (st_LanSearchInfo info : lanSearchInfo)
					{
						// UID and IP are turned into Strings and trimmed so padding around the
						// text doesn't reach the list.
						DeviceSearchResult result = new DeviceSearchResult(new String(info.UID).trim(), new String(info.IP).trim(), info.port);
						mDeviceSearchResult.add(result);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		// Positions match the list because the adapter reads mDeviceSearchResult directly.
		DeviceSearchResult searchResult = mDeviceSearchResult.get(pos);
		
		Intent intent = new Intent(this, AddDeviceActivity.class);
		intent.putExtra("searchResult", searchResult);
		startActivityForResult(intent, SEARCH_RESULT_REQUEST);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == SEARCH_RESULT_REQUEST && resultCode == RESULT_OK)
		{
			// Forwards AddDeviceActivity's result data unchanged and closes, so the screen that
			// opened this list gets the result directly. Other request codes and results are
			// ignored.
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	public class DeviceAdapter extends BaseAdapter
	{
		private Context context;
		private List<DeviceSearchResult> deviceSearchResult;

		public DeviceAdapter(Context activity, List<DeviceSearchResult> deviceSearchResult)
		{
			super();
			this.context = activity;
			// Stores the caller's list by reference, not a copy, so the activity's changes show
			// after notifyDataSetChanged.
			this.deviceSearchResult = deviceSearchResult;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates a row only when none is recycled. The two text views are looked up on every
			// call, since no holder is kept.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.device_list_item, null);
			}
			
			DeviceSearchResult item = deviceSearchResult.get(position);
			
			TextView deviceUid = (TextView) convertView.findViewById(R.id.deviceUid);
			TextView deviceIp = (TextView) convertView.findViewById(R.id.deviceIp);
			
			deviceUid.setText(item.UID);
			deviceIp.setText(item.IP);
			
			return convertView;
		}

		@Override
		public int getCount()
		{
			return this.deviceSearchResult.size();
		}

		@Override
		public Object getItem(int position)
		{
			return this.deviceSearchResult.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}
}
