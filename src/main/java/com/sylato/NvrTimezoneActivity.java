/*
 * Lets the user view and change a network video recorder's time zone. onCreate asks the device for
 * its current zone, and the callback registered in onResume turns each reply into handler message
 * 100 to 103, so list updates, toasts and finish run on the activity's thread. Zones come from a
 * string array resource: characters 6–8 and 9–11 of each entry are read as hour and minute and
 * encoded as an hour value plus hundredths of an hour. Tapping a row sends that encoding and the
 * row index to the device. mTimezoneIndex, shared by callback, handler and adapter, marks the
 * highlighted row.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.UpdateType;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

public class NvrTimezoneActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back = null;
	private TextView title;
	String dev_uid;
	private ListView timezonelistview;
	private String[] timeZoneList;
	/**
	 * Row index into timeZoneList; defaults to 0 until the device replies, and any out-of-range
	 * value simply leaves no row highlighted.
	 */
	int mTimezoneIndex;// 时区序号
	
	
	
	UpdateType mUpdateType;

	@SuppressLint("HandlerLeak")
	Handler mTzHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				// The index reported by the device is kept unless a row matching the reported hour
				// and minute exists and both its hour and minute digits differ from those of the
				// reported row; timeSelect returns -1 when nothing matches, which also keeps it.
				int returnPos = timeSelect(msg.arg1, msg.arg2);
				if ((returnPos >= 0)
						&& (mTimezoneIndex >= 0)
						&& (mTimezoneIndex < timeZoneList.length)
						&& (Integer.parseInt(""
								+ timeZoneList[returnPos].subSequence(6, 8)) != Integer
								.parseInt(""
										+ timeZoneList[mTimezoneIndex]
												.subSequence(6, 8)))
						&& (Integer
								.parseInt(""
										+ timeZoneList[returnPos].subSequence(
												9, 11)) != Integer.parseInt(""
								+ timeZoneList[mTimezoneIndex].subSequence(9,
										11)))) {
					mTimezoneIndex = returnPos;
				}
				// Scrolls to the current zone and redraws so getView recolours the rows.
				if (mTimezoneIndex >= 0) {
					timezonelistview.setSelection(mTimezoneIndex);
					mListAdapter.notifyDataSetChanged();
				}
				break;
			case 101:
				showToast(R.string.HuoQuShuJuShiBai);
				
				
				break;
			case 102:
				showToast(R.string.XiuGaiChengGong);
				finish();
				break;
			case 103:
				showToast(R.string.XiuGaiShiBai);
				break;
			
			}
		}

	};
	ListAdapter mListAdapter = new ListAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ShiQu);
		setContentView(R.layout.activity_select_timezone_list);
		dev_uid = getIntent().getStringExtra("dev_uid");
		
		  		// Without a device id no request can be sent, so the screen closes at once.
		  		if (dev_uid == null) {
		  			ToastUtils.showShort(this, getString(R.string.ShuJuYiChang));
		  			finish();
		  		} else {
		  			initView();
		  			
		  			// The reply arrives through the getNvrTimeZone callback set in onResume.
		  			CPPPPChannelManagement.getInstance().getNvrTimeZone(dev_uid);
		  		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface() {

			@Override
			public void setNvrTimeZone(boolean isEditSuccess) {
				if (isEditSuccess) {
					mTzHandler.sendEmptyMessage(102);
				} else {
					mTzHandler.sendEmptyMessage(103);
				}
			}

			@Override
			public void setNvrChildRecordType(boolean isEditSuccess) {
			}

			@Override
			public void setConversionNvrChannelResult(String cameraGuid,
					boolean isConversionSuccess) {
			}

			@Override
			public void searchEventList(String cameraGuid, EventDeviceFragment.EventInfo event,
					boolean isEnd) {
			}

			@Override
			public void getNvrTimeZone(int hour, int minute, int timezone) {
				// The device signals a failed read with -1 in all three values.
				if ((hour == -1) && (minute == -1) && (timezone == -1)) {
					mTzHandler.sendEmptyMessage(101);
				} else {
					Message msg = new Message();
					msg.arg1 = hour;
					msg.arg2 = minute;
					msg.what = 100;
					// Set before posting, so case 100 compares against the device's own index.
					mTimezoneIndex = timezone;
					mTzHandler.sendMessage(msg);
				}
			}

			@Override
			public void getNvrChildRecordType(int deviceIndex,
					int chnCount, boolean isEnd){
			}
		});
	}

	/**
	 * Returns the first row whose encoded hour and minute equal the given pair, or -1 if none
	 * match or the list is empty.
	 */
	private int timeSelect(int hour, int min) {
		int returnVal = -1;
		for (int position = 0; position < timeZoneList.length; position++) {
			int Hour = Integer
					.parseInt(""
							+ Integer.parseInt(""
									+ timeZoneList[position].subSequence(6, 8)));
			int Min = Integer
					.parseInt(""
							+ Integer.parseInt(""
									+ timeZoneList[position].subSequence(9, 11)));
			// The first 34 rows and the rest map to hours differently: a digit pair of 05 gives 7
			// at row 10 (|5-12|) and 17 at row 40 (|5+12|).
			if (position < 34) {
				Hour = Math.abs((Hour - 12));
			} else {
				Hour = Math.abs((Hour + 12));
			}
			// Minutes become hundredths of an hour, truncated: 30 gives 50, 45 gives 75.
			Min = (int) (Min * 100.0F / 60.0F);
			if ((hour == Hour) && (min == Min)) {
				returnVal = position;
				break;
			}
		}
		return returnVal;
	}

	
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.ShiQu));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		timezonelistview = (ListView) findViewById(R.id.timezonelistview);
		
		// A plain item click only closes the screen; the zone change is sent by the row layout's
		// own listener set in getView.
		timezonelistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				finish();
			}
			
		});
		
		// Loaded before the adapter is attached, so getCount sees the full list on the first
		// layout.
		timeZoneList = getResources().getStringArray(R.array.TimeZoneList);
		timezonelistview.setAdapter(mListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;

		default:
			break;
		}
	}

	 class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 rather than failing if the list has not been loaded.
			return timeZoneList == null ? 0 : timeZoneList.length;
		}

		@Override
		public Object getItem(int position) {
			return timeZoneList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "DefaultLocale", "ResourceAsColor" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			timezoneViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new timezoneViewHolder();
				convertView = View.inflate(NvrTimezoneActivity.this,
						R.layout.item_time_zone, null);
				viewHolder.timezoneName = (TextView) convertView
						.findViewById(R.id.timezoneName);
				viewHolder.timezoneTime = (TextView) convertView
						.findViewById(R.id.timezoneTime);
				viewHolder.time_zone_change_rl = (RelativeLayout) convertView
						.findViewById(R.id.time_zone_change_rl);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (timezoneViewHolder) convertView.getTag();
			}

			String timezonename = timeZoneList[position];

			// Each entry must be at least 13 characters: the first 13 are shown as the offset text
			// and the rest as the zone name.
			viewHolder.timezoneTime.setText(timezonename.subSequence(0, 13)
					+ "");
			viewHolder.timezoneName
					.setText(timezonename.subSequence(13,
							timezonename.length()) + "");
			viewHolder.time_zone_change_rl.setTag(position);
			viewHolder.time_zone_change_rl
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the already-selected row sends nothing; other rows use the
							// same encoding as timeSelect.
							if (position != mTimezoneIndex) {
								LogHelper.v("test", "mTimezoneIndex ="+mTimezoneIndex+"   position ="+position);
								int Hour = Integer.parseInt(""
										+ Integer
												.parseInt(""
														+ timeZoneList[position]
																.subSequence(6,
																		8)));
								int min = Integer
										.parseInt(""
												+ Integer
														.parseInt(""
																+ timeZoneList[position]
																		.subSequence(
																				9,
																				11)));

								if (position < 34) {
									Hour = Math.abs((Hour - 12));
								} else {
									Hour = Math.abs((Hour + 12));
								}

								min = (int) (min * 100.0F / 60.0F);

								// The result comes back through setNvrTimeZone, which posts 102
								// (toast and close) or 103 (toast only).
								CPPPPChannelManagement
										.getInstance()
										.setNvrTimeZone(dev_uid, Hour,
												min, position);
							}

						}
					});
			// Rows are recycled, so both colours are set every time to avoid a stale highlight.
			if (mTimezoneIndex == position) {
				viewHolder.timezoneName.setTextColor(getResources().getColor(
						R.color.blue_light));
				viewHolder.timezoneTime.setTextColor(getResources().getColor(
						R.color.blue_light));
			} else {
				viewHolder.timezoneName.setTextColor(getResources().getColor(
						R.color.grgray
						));
				viewHolder.timezoneTime.setTextColor(getResources().getColor(
						R.color.grgray
						));
			}

			return convertView;
		}

		/**
		 * Caches the row's views on the recycled row through its tag, so findViewById runs only
		 * when a row is first inflated.
		 */
		class timezoneViewHolder {
			TextView timezoneName;
			TextView timezoneTime;
			RelativeLayout time_zone_change_rl;

		}

	}

}
