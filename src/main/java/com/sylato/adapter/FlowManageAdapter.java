/*
 * Shows a fixed list of three data-package rows with no backing data. Row 0 is styled as the
 * package in use and the other two as used ones. getItem and getItemId both just return the
 * position.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhishi.NVRIPC.R;

public class FlowManageAdapter extends BaseAdapter{
	
	private Context mContext;

	
	public FlowManageAdapter(Context context){
		mContext=context;
	}

	@Override
	public int getCount() {
		// The row count is always three, since there is no data to count.
		return 3;
	}

	@Override
	public Object getItem(int position) {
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
			convertView=View.inflate(mContext, R.layout.item_flow_pakg, null);
			mViewHolder.pakge_name_tv=(TextView) convertView.findViewById(R.id.pakge_name_tv);
			mViewHolder.valid_date_tv=(TextView) convertView.findViewById(R.id.valid_date_tv);
			mViewHolder.using_tv=(TextView) convertView.findViewById(R.id.using_tv);
			convertView.setTag(mViewHolder);		
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		
		// Both branches set the colour, background and text of every view, because a recycled row
		// would otherwise keep the styling of the row it last showed.
		if (position != 0) {
			mViewHolder.pakge_name_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
			mViewHolder.valid_date_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
			mViewHolder.using_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
			mViewHolder.using_tv.setBackgroundResource(R.drawable.keeperlive_4g1_yishiyongkuan);
			mViewHolder.using_tv.setText("已使用");
		}else{
			mViewHolder.pakge_name_tv.setTextColor(mContext.getResources()	.getColor(R.color.skin_text_color));
			mViewHolder.valid_date_tv.setTextColor(mContext.getResources().getColor(R.color.skin_text_color));
			mViewHolder.using_tv.setTextColor(mContext.getResources().getColor(R.color.skin_text_color));
			mViewHolder.using_tv.setBackgroundResource(R.drawable.keeperlive_4g1_shiyongzhong);
			mViewHolder.using_tv.setText("使用中");
		}
			
		return convertView;
	}
	
	class ViewHolder{
	
		TextView pakge_name_tv,valid_date_tv,using_tv;
	}

}
