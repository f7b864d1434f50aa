/*
 * Shows the entries of the TimeZoneList string array as a list, highlights the entry at the index
 * passed in the intent, and when the user taps a different row sends that zone to the device and
 * closes. onCreate reads the device uid, the current index and the NVR channels from the extras,
 * then initView builds the list. The inner adapter draws each string and handles the row taps,
 * turning the row text into an hour and a minute value in hundredths of an hour for
 * CPPPPChannelManagement.SetTimeZoneParam. Tapping the current row, the back area or a list item
 * only finishes the activity.
 */
package com.sylato;

import android.os.Bundle;
import android.util.Log;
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
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

public class Select_Timezone_Activity extends BaseActivity implements View.OnClickListener {
	private ListView timezonelistview;
	ListAdapter mListAdapter = new ListAdapter();
	UpdateType mUpdateType;
	int mTimezoneIndex;
	private String[] timeZoneList;
	String dev_uid;

	private TextView title;
	private ImageView back;
	private int mNvrChannel;
	private int nvrConversionChannel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ShiQu);
	    setContentView(R.layout.activity_select_timezone_list);
		Bundle mBundle = this.getIntent().getExtras();
		// The extras bundle is required; without extras getExtras returns null and this line
		// throws.
		dev_uid = mBundle.getString("dev_uid");
		mTimezoneIndex = mBundle.getInt("TimezoneIndex");
		mNvrChannel=mBundle.getInt("nvrChannel",-1);
		nvrConversionChannel=mBundle.getInt("nvrConversionChannel",-1);
		LogHelper.v("test", "mTimezoneIndex =" + mTimezoneIndex);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.ShiQu));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);

		timezonelistview = (ListView) findViewById(R.id.timezonelistview);
		timezonelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item clicks only close the screen; the time zone is applied by the row layout's
				// own click listener set in getView.
				Select_Timezone_Activity.this.finish();

			}
		});
		timeZoneList = getResources().getStringArray(R.array.TimeZoneList);
		timezonelistview.setAdapter(mListAdapter);

		mListAdapter.notifyDataSetChanged();
		// Scroll so that the current time zone is visible
		if (mTimezoneIndex < timeZoneList.length - 7) {
			// Places the current entry about five rows below the top, so index 20 selects row 15;
			// near the end of the list the index itself is selected.
			timezonelistview.setSelection(mTimezoneIndex - 5);
		} else {
			timezonelistview.setSelection(mTimezoneIndex);
		}
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Reports zero rows until initView has loaded the string array.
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			timezoneViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new timezoneViewHolder();
				convertView = View.inflate(Select_Timezone_Activity.this, R.layout.item_time_zone, null);

				viewHolder.timezoneName = (TextView) convertView.findViewById(R.id.timezoneName);
				viewHolder.timezoneTime = (TextView) convertView.findViewById(R.id.timezoneTime);
				viewHolder.time_zone_change_rl = (RelativeLayout) convertView.findViewById(R.id.time_zone_change_rl);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (timezoneViewHolder) convertView.getTag();
			}
			// Each entry is split at a fixed column: the first 13 characters go to the time view
			// and the rest to the name, so every array string must be at least 13 characters long.
			String timezonename = timeZoneList[position];
			viewHolder.timezoneTime.setText("" + timezonename.subSequence(0, 13));
			viewHolder.timezoneName.setText("" + timezonename.subSequence(13, timezonename.length()));
			viewHolder.time_zone_change_rl.setTag(position);
			// The listener captures this row's position and is replaced each time the row is
			// rebound, so a recycled view never sends an old index.
			viewHolder.time_zone_change_rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (position != mTimezoneIndex) {
						LogHelper.v("test", "mTimezoneIndex =" + mTimezoneIndex + "   position =" + position);

						// Characters 6–7 and 9–10 of the entry are read as two-digit hour and
						// minute fields; a non-numeric character there throws
						// NumberFormatException.
						int Hour = Integer.parseInt("" + timeZoneList[position].subSequence(6, 8));
						int min = Integer.parseInt("" + timeZoneList[position].subSequence(9, 11));
						// Rows below index 34 map the hour to |hour − 12| and later rows to hour +
						// 12: an hour field of 05 gives 7 at row 10 and 17 at row 40.
						if (position < 34) {
							Hour = Math.abs(Hour - 12);
						} else {
							Hour = Math.abs(Hour + 12);
						}
						// Minutes become hundredths of an hour, truncated: 30 gives 50 and 45
						// gives 75.
						min = (int) (min * 100f / 60f);
						CPPPPChannelManagement.getInstance().SetTimeZoneParam(dev_uid, position, Hour, min,mNvrChannel);
						Log.i("deviceinfo", "Hour =" + Hour + "   min =" + min + "    this.mPostition = " + position
								+ "   " + timeZoneList[position] + "  time = "
								+ timeZoneList[position].subSequence(6, 8) + "  time = "
								+ timeZoneList[position].subSequence(9, 11));

					}

					Select_Timezone_Activity.this.finish();
				}
			});
			// Both colour branches are needed because a recycled row keeps the colour of the entry
			// it showed before.
			if (mTimezoneIndex == position) {
				viewHolder.timezoneName.setTextColor(getResources().getColor(R.color.blue_light));
				viewHolder.timezoneTime.setTextColor(getResources().getColor(R.color.blue_light));

			} else {
				viewHolder.timezoneName.setTextColor(getResources().getColor(R.color.grgray));
				viewHolder.timezoneTime.setTextColor(getResources().getColor(R.color.grgray));
			}
			return convertView;
		}

		class timezoneViewHolder {
			TextView timezoneTime;
			TextView timezoneName;
			RelativeLayout time_zone_change_rl;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			this.finish();
			break;
		}
	}

}
