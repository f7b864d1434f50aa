/*
 * Shows a fixed list of eight data plans in a list view under a titled header with a back button.
 * onCreate inflates the layout, then initView binds the views, attaches an empty adapter and calls
 * initData, which fills the adapter. Two tab-like labels only swap their text colours when tapped,
 * and the list stays the same.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.adapter.FlowPackageAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.FlowPackageBean;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class FlowPackageActivity extends BaseActivity implements OnClickListener{
	private ImageView back;
	private TextView title;
	private TextView flow_tv;
	private TextView month_tv;
	private ListView package_lv;
	private FlowPackageAdapter mFlowPackageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_package);
		initView();
	}

	/**
	 * The title view is looked up by an id from the com.danale.sdk R class rather than this app's
	 * R, so the inflated layout must contain a view with that id or title is null and setText
	 * throws.
	 */
	public void initView(){
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.LiuLiangTaoCan));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		flow_tv = (TextView) findViewById(R.id.flow_tv);
		month_tv = (TextView) findViewById(R.id.month_tv);
		flow_tv.setOnClickListener(this);
		month_tv.setOnClickListener(this);
		package_lv = (ListView) findViewById(R.id.package_lv);
		// The adapter must be created before initData runs, because initData calls setList on
		// mFlowPackageAdapter and would hit a null field otherwise.
		mFlowPackageAdapter = new FlowPackageAdapter(this);
		package_lv.setAdapter(mFlowPackageAdapter);
		initData();
	}

	/**
	 * Each bean takes four display strings in the same order, and the list order here is the order
	 * the rows appear.
	 */
	private void initData(){
		List<FlowPackageBean> list = new ArrayList<FlowPackageBean>();
		FlowPackageBean da1 = new FlowPackageBean("8GB(三个月有效)","90天有效，8G流量，全国通用，可叠加套餐","¥199","¥640.0");
		FlowPackageBean da2 = new FlowPackageBean("20GB(三个月有效)","90天有效，20G流量，全国通用，可叠加套餐","¥188","¥800.0");
		FlowPackageBean da3 = new FlowPackageBean("1GB(十二个月有效)","90天有效，8G流量，全国通用，可叠加套餐","¥49","¥120.0");
		FlowPackageBean da4 = new FlowPackageBean("3GB(一个月有效)","90天有效，8G流量，全国通用，可叠加套餐","¥30","¥150.0");
		FlowPackageBean da5 = new FlowPackageBean("40GB(三个月有效)","90天有效，8G流量，全国通用，可叠加套餐","¥360","¥800.0");
		FlowPackageBean da6 = new FlowPackageBean(" 三个月无限使用 ","90天有效，不限流量，全国通用，可叠加套餐","¥389","¥1110.0");
		FlowPackageBean da7 = new FlowPackageBean(" 半年无限使用 ","180天有效，不限流量，全国通用，可叠加套餐","¥669","¥2110.0");
		FlowPackageBean da8 = new FlowPackageBean(" 一年无限使用 ","360天有效，不限流量，全国通用，可叠加套餐","¥899","¥3010.0");
		list.add(da1);
		list.add(da2);
		list.add(da3);
		list.add(da4);
		list.add(da5);
		list.add(da6);
		list.add(da7);
		list.add(da8);
		mFlowPackageAdapter.setList(list);
		// Refreshes the list view, which was bound while the adapter was still empty.
		mFlowPackageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Tapping flow_tv colours it ap_titile_color and month_tv keeperplus_flow_pakage, and
		// tapping month_tv does the reverse, so one label is always highlighted.
		switch (v.getId()) {
		case R.id.flow_tv:
			month_tv.setTextColor(getResources().getColor(R.color.keeperplus_flow_pakage));
			flow_tv.setTextColor(getResources().getColor(R.color.ap_titile_color));
			break;
		case R.id.month_tv:
			month_tv.setTextColor(getResources().getColor(R.color.ap_titile_color));
			flow_tv.setTextColor(getResources().getColor(R.color.keeperplus_flow_pakage));
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
