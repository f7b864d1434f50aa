/*
 * Lists stored alarm log entries. onCreate binds an adapter to the list, then initData walks every
 * alarm log row in the database, turns up to the first 300 rows into beans, skips repeats with the
 * same time, device id and content, and passes the list to the adapter. The back button closes the
 * screen.
 */
package com.sylato;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.adapter.ListAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.AlarmLogBean;
import com.sylato.db.DataBaseHelper;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifyDBLogActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView back ;
	private TextView title;
	private ListView push_management_msg_lv;
	private ListAdapter mAdapter;
	private List<AlarmLogBean> dataList = new ArrayList<AlarmLogBean>();
	/**
	 * Key is createtime plus device id, value is the last content seen for it; used only to detect
	 * repeats.
	 */
	private HashMap<String,String> mStringMap = new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_management);
		mAdapter = new ListAdapter(this);
		initView();
		initData();
	}
	
	private void initData(){
		DataBaseHelper mDataBaseHelper =  DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
		Cursor mCursor = mDataBaseHelper.queryAllAlarmLog();
		if (mCursor!=null){
			
			int count = 0;
			while (mCursor.moveToNext()) {
				// Rows past the 300th are stepped over without being added, so at most 300 rows
				// are considered.
				if(++count > 300){
					String createtime = mCursor.getString(mCursor.getColumnIndex("createtime"));
					String msg = mCursor.getString(mCursor.getColumnIndex("content"));
					continue;
				}
				String createtime = mCursor.getString(mCursor.getColumnIndex("createtime"));
				String msg = mCursor.getString(mCursor.getColumnIndex("content"));
				String user = mCursor.getString(mCursor.getColumnIndex("did"));
				AlarmLogBean mAlarmLogBean = new AlarmLogBean();
				mAlarmLogBean.setContent(msg);
				mAlarmLogBean.setCreatetime(createtime);
				// 跳过同一设备同一时间的重复消息
				if(mStringMap.get(createtime+user) != null && msg.equals(mStringMap.get(createtime+user)))
				{ 
					continue;
				}
				else{
					mStringMap.put(createtime+user, msg);
				}
				dataList.add(mAlarmLogBean);
			}
			// Closing happens only when the query returned a cursor.
			mCursor.close();
			mDataBaseHelper.close();
		}
		// Runs even with no cursor, giving the adapter an empty list.
		mAdapter.setData(dataList);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mStringMap.clear();
		dataList.clear();
		mStringMap = null ;
		dataList = null ;
	}
	private void initView(){
		back = (ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getString(R.string.XiaoXiJiLu));
		back.setVisibility(View.VISIBLE);
		push_management_msg_lv = (ListView)findViewById(R.id.push_management_msg_lv);
		push_management_msg_lv.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		
		}
	}
}
