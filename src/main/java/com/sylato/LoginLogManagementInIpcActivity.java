/*
 * Shows the login log of one device in a list. onResume registers a log callback, clears any
 * entries from an earlier visit, then asks the channel manager for the log of the device whose uid
 * came in the intent. The callback passes each entry to mHandler, which appends it to dataList and
 * refreshes the list. A final call with state true marks the end, and the handler then reverses
 * the collected entries. ListAdapter reads dataList directly, so entries are added and cleared
 * only on the handler's thread or in lifecycle callbacks.
 */
package com.sylato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.GetLoginLogCallback_Manager;
import com.baidu.push.GetLoginLogbackInterface;
import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.LoginBean;
import com.sylato.util.MessageUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginLogManagementInIpcActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	private ListAdapter mAdapter;
	private ListView push_management_msg_lv;
	private ImageView motion_notify_img,Remote_control_img,infrared_notify_img;
	private String dev_uid;
	private boolean isOpenMotion,isOpenRemote,isOpenInfrared;
		private LoginBean mLoginBean;
	private MyCamera mMyCamera;
	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager
			.getInstance();
	private List<LoginBean> dataList = new ArrayList<LoginBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_management);
		mAdapter = new ListAdapter();
		initView();
	}
	

	@Override
	protected void onResume() {
		// The callback is registered before the request at the end of this method, so entries that
		// answer it reach this screen's handler.
		super.onResume();
		setCallBack();
		// Entries are only ever appended, so without this clear every resume would add a second
		// copy of the whole log.
		if (dataList != null && dataList.size() > 0) {
			dataList.clear();
			mAdapter.notifyDataSetChanged();
		}
	 	CPPPPIPCChannelManagement.getInstance().getLoginLog(dev_uid);
	}



	private void initView() {
		// The uid extra is needed by both the camera lookup and the log request in onResume, so a
		// missing extra leaves dev_uid null for both.
		dev_uid = getIntent().getStringExtra("uid");
		mMyCamera = CPPPPChannelManagement.getInstance().getexistCamera(dev_uid);
		back = (ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText(getString(R.string.YongHuDengLuRiZhi));
		back.setVisibility(View.VISIBLE);
		push_management_msg_lv = (ListView)findViewById(R.id.push_management_msg_lv);
		push_management_msg_lv.setAdapter(mAdapter);
	}
	
	class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list is treated as empty, so the ListView draws no rows instead of failing.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			timezoneViewHolder viewHolder;
			// Rows are recycled: a new row is inflated only when there is none to reuse, and its
			// views are cached in the tag so later calls skip findViewById.
			if (convertView == null) {
				viewHolder = new timezoneViewHolder();
				convertView = View.inflate(LoginLogManagementInIpcActivity.this,
						R.layout.item_login_log, null);
				viewHolder.timezoneName = (TextView) convertView
						.findViewById(R.id.timezoneName);
				viewHolder.timezoneTime = (TextView) convertView
						.findViewById(R.id.timezoneTime);
				viewHolder.timezoneTime2 = (TextView) convertView
						.findViewById(R.id.timezoneTime2);
				viewHolder.time_zone_change_rl = (RelativeLayout) convertView
						.findViewById(R.id.time_zone_change_rl);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (timezoneViewHolder) convertView.getTag();
			}

			LoginBean mLoginBean = dataList.get(position);
			String devName = mLoginBean.getLogDeviceName();
			// A blank device name is replaced by a placeholder string resource.
			if (devName.equals("")) {
				devName = ""+getString(R.string.WeiZhi2);
			}
			String LoginResult;
			// Login types 0 to 3 each get a fixed string resource; type 0 is drawn in light blue
			// and types 1 to 3 in red. Any other type is resolved through
			// MessageUtils.getMessageType, and the name keeps the colour the recycled row last
			// had.
			if (mLoginBean.getLoginType() == 0) {
				LoginResult = getString(R.string.DengLuChengGong);
				viewHolder.timezoneName.setTextColor(getResources().getColor(
						R.color.blue_light));
			} else if (2 == mLoginBean.getLoginType()) {
				LoginResult = getString(R.string.DengLuMiMaCuoWu);
				viewHolder.timezoneName.setTextColor(getResources().getColor(
						R.color.red));
			} else if (3 == mLoginBean.getLoginType()) {
				LoginResult = getString(R.string.DengLuWeiShouQuan);
				viewHolder.timezoneName.setTextColor(getResources().getColor(
						R.color.red));
			} else if (1 == mLoginBean.getLoginType()) {
				LoginResult = getString(R.string.DengLuZhangHaoCuoWu);
				viewHolder.timezoneName.setTextColor(getResources().getColor(
						R.color.red));
			} else {
				LoginResult = MessageUtils.getMessageType(
						LoginLogManagementInIpcActivity.this,
						mLoginBean.getLoginType(), "");
			}
			viewHolder.timezoneName.setText(devName + "   " + LoginResult);
			viewHolder.timezoneTime.setText("MAC:" + mLoginBean.getLogMac()
					+ "   " + getString(R.string.DengLuShiJian) + "   "
					+ mLoginBean.getLogTimeString());

			// Both branches show the second line and rewrite the first line as log name plus time.
			// The only difference is the label for getLogMac: an entry whose device name contains
			// "Android" gets "MAC:", any other gets "UUID:".
			if (mLoginBean.getLogDeviceName().contains("Android")) {
				viewHolder.timezoneTime2.setVisibility(View.VISIBLE);
				viewHolder.timezoneTime.setText(mLoginBean.getLogName() + "  "
						+ getString(R.string.DengLuShiJian) + "   "
						+ mLoginBean.getLogTimeString());
				viewHolder.timezoneTime2.setText("MAC:" + mLoginBean.getLogMac());
			} else {
				viewHolder.timezoneTime2.setVisibility(View.VISIBLE);
				viewHolder.timezoneTime.setText(mLoginBean.getLogName() + "  "
						+ getString(R.string.DengLuShiJian) + "   "
						+ mLoginBean.getLogTimeString());
				viewHolder.timezoneTime2.setText("UUID:" + mLoginBean.getLogMac());
			}
			return convertView;
		}
		class timezoneViewHolder {
			TextView timezoneName;
			TextView timezoneTime;
			TextView timezoneTime2;
			RelativeLayout time_zone_change_rl;

		}
		
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view wired to this listener.
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}

	public void setCallBack() {

		GetLoginLogCallback_Manager.getInstance().setmCallback(
				new GetLoginLogbackInterface() {

					@Override
					public void GetLoginBeancallback(LoginBean mLoginBean,
							boolean state) {
						// state true carries no entry and signals the end of the log; state false
						// carries one entry, sent as message 2.
						if (state) {
							mHandler.sendEmptyMessage(1);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.obj = mLoginBean;
							msg.what = 2;
							mHandler.sendMessage(msg);
							Log.i("oop",
									mLoginBean.getLogMac() + "====="
											+ mLoginBean.getLogDeviceName());
						}
					}

					@Override
					public void SetLoginBeancallback(boolean state) {

					}
				});
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Message 1 marks the end of the log and reverses the collected entries. For example,
			// entries received as A, B, C become C, B, A.
			case 1:
				mAdapter.notifyDataSetChanged();
				Collections.reverse(dataList);
				break;
			// Message 2 adds one entry, so the list grows in the order the callback delivered
			// entries.
			case 2:
				LoginBean noteData = (LoginBean) msg.obj;
				dataList.add(noteData);
				mAdapter.notifyDataSetChanged();
				break;
			}

		}
	};
}
