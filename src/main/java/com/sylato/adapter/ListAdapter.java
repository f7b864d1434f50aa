/*
 * Shows AlarmLogBean entries one per row, with the entry's content in black and its creation time,
 * using the item_login_log layout whose view ids carry time-zone names. setData replaces the whole
 * list and refreshes the view. getView reuses inflated rows through the holder kept in the view
 * tag.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.bean.AlarmLogBean;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {

  private List<AlarmLogBean> dataList = new ArrayList<AlarmLogBean>();
  private Context mContext;

  public ListAdapter(Context context) {
    mContext = context;
  }

  /**
   * Copies the entries into the adapter's own list, so the caller may change its list afterwards.
   * A null argument makes addAll throw.
   */
  public void setData(List<AlarmLogBean> mList) {
	  dataList.clear();
	  dataList.addAll(mList);
    notifyDataSetChanged();
  }

  public int getCount() {
    // dataList is assigned at declaration and only ever cleared in this class, so the null branch
    // is a guard that yields 0.
    return dataList == null ? 0 : dataList.size();
  }

  public Object getItem(int position) {
    return dataList.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
	  
	  timezoneViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new timezoneViewHolder();
			convertView = View.inflate(mContext, R.layout.item_login_log, null);
			viewHolder.timezoneName = (TextView) convertView.findViewById(R.id.timezoneName);
			viewHolder.timezoneTime = (TextView) convertView.findViewById(R.id.timezoneTime);
			viewHolder.timezoneTime2 = (TextView) convertView.findViewById(R.id.timezoneTime2);
			viewHolder.time_zone_change_rl = (RelativeLayout) convertView.findViewById(R.id.time_zone_change_rl);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (timezoneViewHolder) convertView.getTag();
		}
		
		AlarmLogBean mAlarmLogBean = dataList.get(position);
		
		String content = mAlarmLogBean.getContent();
		String contentt = mAlarmLogBean.getCreatetime();
		viewHolder.timezoneName.setText(content);
		viewHolder.timezoneName.setTextColor(mContext.getResources().getColor(R.color.black));
		
		viewHolder.timezoneTime.setText(contentt);
		// The second time view is hidden on every bind, so each row shows a single time.
		viewHolder.timezoneTime2.setVisibility(View.GONE);
		return convertView;
  }
  
  
  class timezoneViewHolder {
		private TextView timezoneName,timezoneTime,timezoneTime2;
		private RelativeLayout time_zone_change_rl;
	}  
}
