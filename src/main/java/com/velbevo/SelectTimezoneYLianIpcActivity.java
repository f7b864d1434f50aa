/*
 * Lists the entries of R.array.TimeZoneList and sends the one the user taps to the camera named by
 * dev_uid. onCreate reads dev_uid and the current index from the intent extras. initView then
 * loads the array, attaches the adapter and scrolls toward that index. The adapter colours the row
 * at mTimezoneIndex. When any other row is tapped, it parses hour and minute out of that row's
 * text, passes them with the row index to CPPPPIPCChannelManagement.SetTimeZoneParam, and closes
 * the screen.
 */
package com.velbevo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.UpdateType;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

public class SelectTimezoneYLianIpcActivity extends BaseActivity implements OnClickListener{
	private ImageView back;
	private TextView title;
	private ListView timezonelistview;
	private String[] timeZoneList;
	/**
	 * Current index from the TimezoneIndex extra; its row is drawn highlighted, and tapping it
	 * sends nothing.
	 */
	int mTimezoneIndex;
	ListAdapter mListAdapter = new ListAdapter();
	class ListAdapter extends BaseAdapter {
		public ListAdapter() {
		}

		@Override
		public int getCount() {
			// A null array, before initView loads it, gives an empty list instead of a failure.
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
			if(convertView == null) {
				viewHolder = new timezoneViewHolder();
				convertView = View.inflate(SelectTimezoneYLianIpcActivity.this, R.layout.item_time_zone, null);
				viewHolder.timezoneName = (TextView) convertView.findViewById(R.id.timezoneName);
				viewHolder.timezoneTime = (TextView) convertView.findViewById(R.id.timezoneTime);
				viewHolder.time_zone_change_rl = (RelativeLayout) convertView.findViewById(R.id.time_zone_change_rl);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (timezoneViewHolder) convertView.getTag();
			}
			String timezonename = timeZoneList[position];
			// Characters 0-12 fill the time column and the rest fill the name column, so each
			// entry needs at least 13 characters or subSequence throws.
			viewHolder.timezoneTime.setText(""+timezonename.subSequence(0, 13));
			viewHolder.timezoneName.setText(""+timezonename.subSequence(13, timezonename.length()));
			viewHolder.time_zone_change_rl.setTag(position);
			// The listener is replaced on every bind so that it captures this row's position, not
			// the position of the row a recycled view showed before.
			viewHolder.time_zone_change_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(position!=mTimezoneIndex){
						LogHelper.v("test","mTimezoneIndex ="+mTimezoneIndex+"   position ="+position);
						int Hour=Integer.parseInt(""+timeZoneList[position].subSequence(6, 8));
						int min = Integer.parseInt(""+timeZoneList[position].subSequence(9, 11));
						// Rows below 34 use the distance of the parsed hour from 12, and the rest
						// add 12: an hour of 8 gives 4 at row 10 and 20 at row 40.
						if(position<34){
							Hour =  Math.abs(Hour-12);
						}else{
							Hour =  Math.abs(Hour+12);
						}
						// Minutes are rescaled to hundredths and truncated: 30 becomes 50 and 45
						// becomes 75.
						min =  (int) ((min*100.0f)/60);
						CPPPPIPCChannelManagement.getInstance().SetTimeZoneParam(dev_uid,position, Hour, min);
						Log.i("deviceinfo", "Hour ="+Hour +"   min ="+min+"    this.mPostition = "+position+"   "+timeZoneList[position]+"  time = "+timeZoneList[position].subSequence(6, 8)+"  time = "+ timeZoneList[position].subSequence(9, 11));
					}
					finish();
				}
			});
			// Both branches set colours because a recycled row may still carry the highlight of
			// another position.
			if(mTimezoneIndex == position) {
				viewHolder.timezoneName.setTextColor(getResources().getColor(R.color.blue_light));
				viewHolder.timezoneTime.setTextColor(getResources().getColor(R.color.blue_light));
			} else {
				viewHolder.timezoneName.setTextColor(getResources().getColor(R.color.grgray));
				viewHolder.timezoneTime.setTextColor(getResources().getColor(R.color.grgray));
			}
			return convertView;
		}
		
		class timezoneViewHolder {
			TextView timezoneName;
			TextView timezoneTime;
			RelativeLayout time_zone_change_rl;
		}
		
	}
	UpdateType mUpdateType ;
	String dev_uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.ShiQu);
		setContentView(R.layout.activity_select_timezone_list);
		Bundle mBundle = getIntent().getExtras();
		// Requires extras on the launching intent; a missing TimezoneIndex reads as 0.
		dev_uid = mBundle.getString("dev_uid");
		mTimezoneIndex = mBundle.getInt("TimezoneIndex");
		LogHelper.v("test", "mTimezoneIndex ="+mTimezoneIndex);
		initView();
	}
	private void initView() {
		back = (ImageView)findViewById(R.id.back);
		title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.ShiQu));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		timezonelistview = (ListView) findViewById(R.id.timezonelistview);
		// Closes the screen only; sending happens in the row container's listener set in getView.
		timezonelistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				finish();
				
			}
			
		});
		timeZoneList = getResources().getStringArray(R.array.TimeZoneList);
		timezonelistview.setAdapter(mListAdapter);
		mListAdapter.notifyDataSetChanged();
		// scroll so the current time zone sits a few rows below the top
		if(mTimezoneIndex <timeZoneList.length -7){
			timezonelistview.setSelection(mTimezoneIndex-5);
		}else{
			timezonelistview.setSelection(mTimezoneIndex);
		}

	}
	
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.left_ll:
				finish();
				break;
			default:
				break;
		}
	}
	
}
