/*
 * Scans nearby Wi-Fi for access points whose SSID contains "MyAP" and lists them, so the user can
 * pick one before moving on to FastConfigureCameraActivity. initView wires the views and starts
 * the first search through searchMyCameraList. That method clears the shared mApList, starts the
 * spinner and calls loadWifiList. loadWifiList runs an AsyncTask that starts a scan in the
 * background, then reads the results on the UI thread, filling mApList or scheduling another
 * attempt. The search icon and onRestart run the same search again, and tapping a row hands its
 * SSID to the next screen through PassValueUtil.
 */
package com.sylato;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.SoftApInfo;
import com.sylato.util.PassValueUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.LinearListView;
import kankan.wheel.widget.adapters.ApListAdapter;

public class AddDeivceResetActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "AddDeivceResetActivity";
	private ImageView back, rightIco;
	private TextView title;
	private WifiAdmin wifiAdmin;
	private ImageView mSearchAnim;
	private Animation mIvFrameAnim;
	private LinearLayout mLlSearch;
	private LinearListView mApLv;
	/**
	 * The same list object is given to mApAdapter in initView, and this code only clears it or
	 * appends to it before calling notifyDataSetChanged, never swapping in a new list.
	 */
	private ArrayList<SoftApInfo> mApList;
	private ApListAdapter mApAdapter;
	/**
	 * Set true when searchMyCameraList starts a search and false once loadWifiList reaches a final
	 * outcome.
	 */
	private Boolean mIsSearchingEvent;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_reset);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.ZhongZhiSheXiangJi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco = (ImageView) findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_search_img);
		rightIco.setVisibility(View.VISIBLE);
		rightIco.setOnClickListener(this);
		wifiAdmin = new WifiAdmin(this);

		mSearchAnim = (ImageView) findViewById(R.id.iv_searchap_anim);
		mIvFrameAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotation);
		mLlSearch = (LinearLayout) findViewById(R.id.ll_search_ap);
		mApLv = (LinearListView) findViewById(R.id.lv_wise_ap);
		mApList = new ArrayList<>();
		mApAdapter = new ApListAdapter(this, mApList);
		mApLv.setAdapter(mApAdapter);
		mApLv.setOnItemClickListener(itemClickListener);
      	// This must come after the adapter, animation and search views are assigned, because
      	// searchMyCameraList uses all of them.
      	searchMyCameraList();

	}

	/**
	 * Resets the screen to its searching state and starts a scan; results arrive later through
	 * loadWifiList's onPostExecute.
	 */
	private void searchMyCameraList() {
		mApList.clear();
		mSearchAnim.startAnimation(mIvFrameAnim);
		findViewById(R.id.tv_select_apconnect).setVisibility(View.GONE);
		mLlSearch.setVisibility(View.VISIBLE);
		mApAdapter.notifyDataSetChanged();
		// loadWifiList returns at once, so the adapter refreshes after this call still show the
		// emptied list until onPostExecute fills it.
		loadWifiList(0);
		mApLv.setAdapter(mApAdapter);
	    mApAdapter.notifyDataSetChanged();
		mIsSearchingEvent = true;
	}
	
	   /**
	    * position indexes mApList directly; the SSID is stored under the key "soft ap ssid" for
	    * the next screen to read.
	    */
	   LinearListView.OnItemClickListener itemClickListener = new LinearListView.OnItemClickListener() {

			@Override
			public void onItemClick(LinearListView parent, View view, int position, long id) {
				PassValueUtil.putValue("soft ap ssid", mApList.get(position).ssid);
				startActivity(new Intent(AddDeivceResetActivity.this,FastConfigureCameraActivity.class));
			}
      };

	@Override
	protected void onRestart() {
		// Returning to this screen, for example back from the configure screen, discards the old
		// list and scans again.
		searchMyCameraList();
		super.onRestart();
	}
	// 刷新wifi列表信息
	private void loadWifiList(final int second) {
		// second is the pause in milliseconds after starting the scan: 0 on the first call, 1000
		// on each retry.
		AsyncTask<Void, Void, Void> refreshAsyncTask = new AsyncTask<Void, Void, Void>() {

			private String[] wifiListItems;
			private String myap_ssid;

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Wi-Fi is switched on and a scan started off the UI thread; the sleep gives the
				// scan time before results are read.
				wifiAdmin.openWifi();
				wifiAdmin.startScan(AddDeivceResetActivity.this);
				try {
					Thread.sleep(second);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				// onPostExecute runs on the UI thread, which is why it may touch views and start
				// the next attempt directly.
				List<ScanResult> wifllist = wifiAdmin.getWifiList();
				if (wifllist != null) {
                    boolean isFindMyAp = false;
					int i = 0;
					// This first pass only checks whether any SSID contains "MyAP"
					// (case-sensitive) so it can stop the spinner and show the prompt.
					for (i = 0; i < wifllist.size(); i++) {
						ScanResult result = wifllist.get(i);
						if (result.SSID.indexOf("MyAP") != -1) {
							mSearchAnim.clearAnimation();
							mLlSearch.setVisibility(View.GONE);
							findViewById(R.id.tv_select_apconnect).setVisibility(View.VISIBLE);
							isFindMyAp = true;
							break;
						}
					}
				   
					// With no scan results or no matching SSID, the search runs again after a 1000
					// ms wait. It repeats until some SSID contains "MyAP" or the screen is gone, and
					// the animation keeps spinning meanwhile.
					if (wifllist.size() == 0 || !isFindMyAp) {
						if (!isFinishing() && !isDestroyed()) {
							loadWifiList(1000);
						}
						return;
					} else {
						wifiListItems = new String[wifllist.size()];
						// The second pass adds every matching SSID; results "Home", "MyAP_01" and
						// "MyAP_02" yield two rows.
						for (i = 0; i < wifllist.size(); i++) {
							ScanResult result = wifllist.get(i);
							wifiListItems[i] = result.SSID;
							Log.i("wifi", "ssid:" + result.SSID);
							if (result.SSID.indexOf("MyAP") != -1) {
								myap_ssid = result.SSID;
								mApList.add(new SoftApInfo(result.SSID));
							}
						}
						mApAdapter.notifyDataSetChanged();
						mIsSearchingEvent = false;
						if (mApList.size() == 0) {
							  ToastUtils.showShort(AddDeivceResetActivity.this, getText(R.string.WeiSouSuoDaoKeYongSXJ));
						}
						return;
					}
				} else {
					// A null result list ends the search without a retry and shows the not-found
					// toast if nothing was collected.
					mApAdapter.notifyDataSetChanged();
					mIsSearchingEvent = false;
					 if (mApList.size() == 0) {
						   ToastUtils.showShort(AddDeivceResetActivity.this, getText(R.string.WeiSouSuoDaoKeYongSXJ));
					}
					return;
				}
			}

		};
		refreshAsyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		// The back area closes the screen; the search icon starts a fresh scan.
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image2:
			searchMyCameraList();
			break;
		default:
			break;
		}
	}
}
