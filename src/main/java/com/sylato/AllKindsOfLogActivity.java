/*
 * Shows the stored alarm log for one device, chosen by the "uid" intent extra, as a list with an
 * empty-state placeholder. onCreate builds the views, then initData reads that device's rows from
 * the local database through a duplicate filter, and checkDataView shows either the list or the
 * placeholder. Three tabs share one click handler: the first reloads the log, and the other two
 * open other screens for the same device. The third tab exists only when the device's
 * getFgSupportOssServer() value is 1. dataList and mStringMap persist across reloads and are
 * released in onDestroy.
 */
package com.sylato;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.adapter.ListAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.AlarmLogBean;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;
import com.velbevo.VelbevoDoorBellOSSInfoActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllKindsOfLogActivity extends BaseActivity implements View.OnClickListener {
	private TextView shijian_jilu_tv, xiaoxi_jilu_tv, yun_xiaoxi_tv;
	private RelativeLayout xiaoxi_jilu_rel, shijian_jilu_rel, yun_xiaoxi_rel;
	private View xiaoxi_jilu_line, shijian_jilu_line, yun_xiaoxi_line;
	/**
	 * Rows handed to the adapter. They are kept across reloads, so a reload only appends rows that
	 * pass the duplicate filter.
	 */
	private List<AlarmLogBean> dataList = new ArrayList<AlarmLogBean>();
	private DeviceInfo mDeviceInfo;
	private String mDevUID;

	private ListView push_management_msg_lv;
	private ListAdapter mAdapter;
	private FrameLayout event_playback_empty_fl;
	
	// key: create time + device id, value: log content; used to skip duplicate entries
	private HashMap<String,String> mStringMap = new HashMap<String,String>();
	/**
	 * initView must run before initData, because initData hands its list to the adapter created
	 * there. checkDataView runs last so visibility matches the loaded rows. mDeviceInfo may be
	 * null when no known device matches the uid, and later code checks for that.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_kinds_of_log);
		mDevUID = getIntent().getStringExtra("uid");
		mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
		initView();
		initData();
		checkDataView(dataList);
	}



	public void initView() {
		ImageView back = (ImageView) findViewById(R.id.back); 
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(""+getString(R.string.RiZhi));
		findViewById(R.id.left_ll).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  finish();
			}
		});
		findViewById(R.id.title_line).setVisibility(View.GONE);
		event_playback_empty_fl = (FrameLayout) findViewById(R.id.event_playback_empty_fl);
		xiaoxi_jilu_rel = (RelativeLayout) findViewById(R.id.xiaoxi_jilu_rel);
		shijian_jilu_rel = (RelativeLayout) findViewById(R.id.shijian_jilu_rel);
		yun_xiaoxi_rel = (RelativeLayout) findViewById(R.id.yun_xiaoxi_rel);
		xiaoxi_jilu_line = findViewById(R.id.xiaoxi_jilu_line);
		shijian_jilu_line = findViewById(R.id.shijian_jilu_line);
		yun_xiaoxi_line = findViewById(R.id.yun_xiaoxi_line);
		xiaoxi_jilu_tv = (TextView) findViewById(R.id.xiaoxi_jilu_tv);
		shijian_jilu_tv = (TextView) findViewById(R.id.shijian_jilu_tv);
		yun_xiaoxi_tv = (TextView) findViewById(R.id.yun_xiaoxi_tv);
		xiaoxi_jilu_rel.setOnClickListener(this);
		shijian_jilu_rel.setOnClickListener(this);
		yun_xiaoxi_rel.setOnClickListener(this);

		// The third tab is shown only for a non-null device whose flag equals 1. Any other value,
		// or no device, hides it.
		if (mDeviceInfo!=null&&mDeviceInfo.getFgSupportOssServer() == 1)
			yun_xiaoxi_rel.setVisibility(View.VISIBLE);
		else
			yun_xiaoxi_rel.setVisibility(View.GONE);
		TextPaint pp = xiaoxi_jilu_tv.getPaint();//获取TextView中的画笔
		int iw = (int) Layout.getDesiredWidth(xiaoxi_jilu_tv.getText().toString(), 0, xiaoxi_jilu_tv.getText().length(), pp);
		// Each tab underline is sized to its label's measured text width plus 20 pixels, so a
		// label measuring 80 px gets a 100 px line.
		xiaoxi_jilu_line.getLayoutParams().width = iw + 20;
		
		TextPaint pp1 = shijian_jilu_tv.getPaint();//获取TextView中的画笔
		int iw1 = (int) Layout.getDesiredWidth(shijian_jilu_tv.getText().toString(), 0, shijian_jilu_tv.getText().length(), pp1);
		shijian_jilu_line.getLayoutParams().width = iw1 + 20;
		
		TextPaint pp2 = yun_xiaoxi_tv.getPaint();//获取TextView中的画笔
		int iw2 = (int) Layout.getDesiredWidth(yun_xiaoxi_tv.getText().toString(), 0, yun_xiaoxi_tv.getText().length(), pp2);
		yun_xiaoxi_line.getLayoutParams().width = iw2 + 20;
		
		// Only the first tab's underline starts visible, which marks it as the active tab.
		shijian_jilu_line.setVisibility(View.GONE);
		yun_xiaoxi_line.setVisibility(View.GONE);
		push_management_msg_lv = (ListView) findViewById(R.id.push_management_msg_lv);
		mAdapter = new ListAdapter(AllKindsOfLogActivity.this);
		push_management_msg_lv.setAdapter(mAdapter);
	}


	/**
	 * Both collections are emptied and dropped here, so nothing may touch dataList or mStringMap
	 * after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mStringMap.clear();
		dataList.clear();
		mStringMap = null;
		dataList = null;
	}
	/**
	 * An empty list hides the ListView and shows the placeholder frame; one or more rows reverse
	 * that.
	 */
	private void checkDataView(List<AlarmLogBean> list) {
		if (list.size() == 0) {
			push_management_msg_lv.setVisibility(View.GONE);
			event_playback_empty_fl.setVisibility(View.VISIBLE);
		} else {
			push_management_msg_lv.setVisibility(View.VISIBLE);
			event_playback_empty_fl.setVisibility(View.GONE);
		}
	}
	/**
	 * Reads every log row for mDevUID, turns at most the first 300 cursor rows into beans, and
	 * passes dataList to the adapter. A row is added when its createtime-plus-did key is new, or
	 * when its content differs from the content last stored under that key. Example: rows (t1, d1,
	 * "A"), (t1, d1, "A"), (t1, d1, "B"), (t1, d1, "A") add the first, skip the second and add the
	 * third. They also add the fourth, since the map now holds "B".
	 */
	private void initData() {
		String did = "";
		String alarmcontent = "";

		DataBaseHelper helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
		Cursor alarmLog = helper.queryAllAlarmLog(mDevUID);

		int cnt = 0;
		if (alarmLog != null) {
			while (alarmLog.moveToNext()) {
				cnt++;
				// only the first 300 entries are shown
				if (cnt <= 300) {
					String alarmTime = alarmLog.getString(alarmLog.getColumnIndex("createtime"));
					alarmcontent = alarmLog.getString(alarmLog.getColumnIndex("content"));
					did = alarmLog.getString(alarmLog.getColumnIndex("did"));
					
					AlarmLogBean alarmLogBean =  new AlarmLogBean ();
					alarmLogBean.setContent(alarmcontent);
					alarmLogBean.setCreatetime(alarmTime);
					
					if(mStringMap.get(alarmTime + did)==null){
						mStringMap.put(alarmTime + did, alarmcontent);
						dataList.add(alarmLogBean);
					}else if (!alarmcontent.equals(mStringMap.get(alarmTime + did))) {
						mStringMap.put(alarmTime + did, alarmcontent);
						dataList.add(alarmLogBean);
					}                                      
				} else {
					// Rows past the cap are still walked by the cursor, but their values never
					// reach the list.
					String alarmTime = alarmLog.getString(alarmLog.getColumnIndex("createtime"));
					alarmcontent = alarmLog.getString(alarmLog.getColumnIndex("content"));
				}
			}
			// The cursor and helper are closed only when the query returned a cursor. A null
			// cursor leaves dataList unchanged.
			alarmLog.close();
			helper.close();
		}

		mAdapter.setData(dataList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xiaoxi_jilu_rel:
				shijian_jilu_line.setVisibility(View.GONE);
				xiaoxi_jilu_line.setVisibility(View.VISIBLE);
				yun_xiaoxi_line.setVisibility(View.GONE);
				// Reloading reuses an mStringMap that still holds every earlier key, so rows
				// already shown are skipped rather than listed twice.
				initData();
				checkDataView(dataList);
				break;
			// Launches the history screen with the UID under both "uid" and "dev_uid" and the UUID
			// under "dev_uuid". This does nothing when mDeviceInfo is null, and the underline
			// stays on the first tab.
			case R.id.shijian_jilu_rel:
				Bundle mBundle = new Bundle();
				if (mDeviceInfo != null) {
					mBundle.putString("uid", mDeviceInfo.UID);
					mBundle.putString("dev_uid", mDeviceInfo.UID);
					mBundle.putString("dev_uuid", mDeviceInfo.UUID);
					Intent mIntent = new Intent();
					mIntent.putExtras(mBundle);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					mIntent.setClass(this,KannskyDoorbellHistoryEventActivity.class);

					startActivity(mIntent);
				}
				break;
				case R.id.yun_xiaoxi_rel:
					Bundle mBundle2 = new Bundle();
					if (mDeviceInfo != null) {
						mBundle2.putString("uid", mDeviceInfo.UID);
						mBundle2.putString("dev_uid", mDeviceInfo.UID);
						mBundle2.putString("dev_uuid", mDeviceInfo.UUID);
						Intent mIntent = new Intent();
						mIntent.putExtras(mBundle2);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						mIntent.setClass(this,VelbevoDoorBellOSSInfoActivity.class);

						startActivity(mIntent);
					}
					break;
			case R.id.left_ll:
				finish();
				break;
			default:
				break;
		}
	}

}
