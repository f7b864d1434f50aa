/*
 * Lets the user pick an entry of R.array.TimeZoneList for one NVR channel and sends it through
 * CPPPPChannelManagement. onCreate must run first: it reads dev_uid, the channel and the current
 * index from the intent extras. initView then loads the array, attaches the adapter and scrolls
 * near the current entry. When any row other than the current one is tapped, the adapter derives
 * hour and minute from the entry text and calls SetTimeZoneParam with the row index and
 * mNvrChannel. Every tap then closes the screen.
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

import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.UpdateType;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

public class SelectTimezoneYLianNvrChildActivity extends BaseActivity implements OnClickListener{
	private ImageView back;
	private TextView title;
	private ListView timezonelistview;
	private String[] timeZoneList;
	ListAdapter mListAdapter = new ListAdapter();
	private int nvrConversionChannel;
	class ListAdapter extends BaseAdapter {
		public ListAdapter() {
		}

		@Override
		public int getCount() {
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
			// View holders are created once per inflated row and kept in its tag, so recycled rows
			// only rebind text, colours and the listener.
			if(convertView == null) {
				viewHolder = new timezoneViewHolder();
				convertView = View.inflate(SelectTimezoneYLianNvrChildActivity.this, R.layout.item_time_zone, null);
				viewHolder.timezoneName = (TextView) convertView.findViewById(R.id.timezoneName);
				viewHolder.timezoneTime = (TextView) convertView.findViewById(R.id.timezoneTime);
				viewHolder.time_zone_change_rl = (RelativeLayout) convertView.findViewById(R.id.time_zone_change_rl);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (timezoneViewHolder) convertView.getTag();
			}
			String timezonename = timeZoneList[position];
			// The first 13 characters become the time text and the remainder becomes the name;
			// shorter entries make subSequence throw.
			viewHolder.timezoneTime.setText(""+timezonename.subSequence(0, 13));
			viewHolder.timezoneName.setText(""+timezonename.subSequence(13, timezonename.length()));
			viewHolder.time_zone_change_rl.setTag(position);
			viewHolder.time_zone_change_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(position!=mTimezoneIndex){
						LogHelper.v("test","mTimezoneIndex ="+mTimezoneIndex+"   position ="+position);
						// Hour is read from characters 6-7 and minutes from characters 9-10;
						// non-digit slices make parseInt throw.
						int Hour=Integer.parseInt(""+timeZoneList[position].subSequence(6, 8));
						int min = Integer.parseInt(""+timeZoneList[position].subSequence(9, 11));
						// Index 34 splits the list: earlier rows take the absolute value of hour
						// minus 12, and later ones take hour plus 12, so a parsed 5 gives 7 at row
						// 3 and 17 at row 50.
						if(position<34){
							Hour =  Math.abs(Hour-12);
						}else{
							Hour =  Math.abs(Hour+12);
						}
						// Truncating conversion of minutes to hundredths, so 15 becomes 25 and 40
						// becomes 66.
						min =  (int) ((min*100.0f)/60);
						// mNvrChannel, from the nvrChannel extra, is passed as the final argument
						// alongside the device UID and the row index.
						CPPPPChannelManagement.getInstance().SetTimeZoneParam(dev_uid,position, Hour, min,mNvrChannel);
						
						Log.i("deviceinfo", "Hour ="+Hour +"   min ="+min+"    this.mPostition = "+position+"   "+timeZoneList[position]+"  time = "+timeZoneList[position].subSequence(6, 8)+"  time = "+ timeZoneList[position].subSequence(9, 11));
					}
					finish();
				}
			});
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
	int mTimezoneIndex;
	/**
	 * Channel read from the nvrChannel extra, -1 when the extra is absent; it is forwarded
	 * unchanged with every send.
	 */
	private int mNvrChannel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.ShiQu);
		setContentView(R.layout.activity_select_timezone_list);
		Bundle mBundle = getIntent().getExtras();
		dev_uid = mBundle.getString("dev_uid");
		mNvrChannel = mBundle.getInt("nvrChannel",-1);
		nvrConversionChannel = mBundle.getInt("nvrConversionChannel",-1);
		// getInt yields 0 when TimezoneIndex is missing, so the first row would show as current;
		// the extras bundle itself must be present.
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
		// A plain item click only closes the screen; sending is done by the row container's
		// listener.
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
