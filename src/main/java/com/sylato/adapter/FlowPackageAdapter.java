/*
 * Shows package rows from a list of FlowPackageBean, filling each row with the bean's title,
 * littletitle, value and bigvalue. The list is taken by reference through setList, which does not
 * notify the view, so the caller must call notifyDataSetChanged afterward.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylato.bean.FlowPackageBean;
import com.zhishi.NVRIPC.R;

import java.util.List;

public class FlowPackageAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<FlowPackageBean> list;
	
	
	public List<FlowPackageBean> getList() {
		return list;
	}

	public void setList(List<FlowPackageBean> list) {
		this.list = list;
	}

	public FlowPackageAdapter(Context context){
		mContext=context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of a crash before setList is first called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean; callers that need the bean read it through getList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder=null;
		if(convertView==null){
			mViewHolder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.item_flow_month, null);
			mViewHolder.taocan_name_tv=(TextView) convertView.findViewById(R.id.taocan_name_tv);
			mViewHolder.taocan_info_tv=(TextView) convertView.findViewById(R.id.taocan_info_tv);
			mViewHolder.real_price_tv=(TextView) convertView.findViewById(R.id.real_price_tv);
			mViewHolder.price_tv=(TextView) convertView.findViewById(R.id.price_tv);
			convertView.setTag(mViewHolder);		
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}	
		mViewHolder.taocan_name_tv.setText(list.get(position).title);
		mViewHolder.taocan_info_tv.setText(list.get(position).littletitle);
		mViewHolder.real_price_tv.setText(list.get(position).value);
		mViewHolder.price_tv.setText(list.get(position).bigvalue);
		return convertView;
	}
	
	class ViewHolder{
	
		TextView taocan_name_tv,taocan_info_tv,real_price_tv,price_tv;
	}

}
