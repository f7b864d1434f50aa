/*
 * Builds one tile per DeviceInfo for a horizontal list, showing the device's snapshot or a default
 * picture, its nickname and its connection icons. setData sorts the incoming list and copies it
 * into the adapter's own list. setCurrentUid records which device is highlighted. Both call
 * notifyDataSetChanged so visible tiles are rebuilt. getView reuses recycled rows through a
 * ViewHolder and sets the visibility, icons, colours and background of each tile it binds, because
 * a recycled view still carries the previous device's look.
 */
package com.sylato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sylato.bean.DeviceInfo;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter{  


	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * The adapter owns this list; setData replaces its contents but keeps the same object, so
	 * getCount, getItem and getView always read the latest data.
	 */
	private List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
	
	/**
	 * Only an online device whose UID equals this value is drawn as selected; while it is null no
	 * tile is highlighted.
	 */
	private String currentUid; //当前选中项的UID
	public String getCurrentUid() {
		return currentUid;
	}

	public void setCurrentUid(String currentUid) {
		this.currentUid = currentUid;
		// Redrawing lets both the previously selected tile and the newly selected one change their
		// colours.
		notifyDataSetChanged();
	}


	public HorizontalListViewAdapter(Context pContext){
		this.mContext = pContext;
		this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 数据源传入方法
	 * @param data
	 */
	public void setData(List<DeviceInfo> data) {
		// data.size() is called before the list is cleared, so a null list throws here and the old
		// contents stay in place.
		LogHelper.d(getClass().getSimpleName(), "fill data in this adapter , dataSize ="+data.size());
		deviceInfoList.clear();
		
		// Collections.sort reorders the caller's own list in place, using DeviceInfo's natural
		// ordering, before it is copied.
		Collections.sort(data);
		deviceInfoList.addAll(data);
		notifyDataSetChanged();
	}

	@Override  
	public int getCount() {  
		return deviceInfoList.size();  
	}  
	@Override  
	public Object getItem(int position) {  
		return deviceInfoList.get(position);  
	}  
	@Override  
	public long getItemId(int position) {  
		// The position doubles as the id, so ids follow the sorted order and change whenever
		// setData reorders the devices.
		return position;  
	}  

	@Override  
	public View getView(final int position, View convertView, final ViewGroup parent) {  
		ViewHolder holder;  
		
		// With no recycled view, the row is inflated and its children are looked up once, then
		// stored as the view's tag so later binds skip findViewById.
		if (convertView == null) {  
			holder = new ViewHolder();  
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_liveipc_horlistview, null, false);
			holder.nvr_child_photo_iv = (ImageView) convertView.findViewById(R.id.nvr_child_photo_iv);
			holder.interval_iv = (ImageView) convertView.findViewById(R.id.interval_iv);
			holder.con_state_iv = (ImageView) convertView.findViewById(R.id.con_state_iv);
			holder.connection_status_iv = (ImageView) convertView.findViewById(R.id.connection_status_iv);
			holder.nvr_child_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.nvr_child_name_tv);
			
			holder.normal_display_rl = (RelativeLayout) convertView.findViewById(R.id.normal_display_rl);
			holder.add_display_rl = (RelativeLayout) convertView.findViewById(R.id.add_display_rl);
			holder.item_nvr_child_grid_rl = (RelativeLayout) convertView.findViewById(R.id.item_nvr_child_grid_rl);
			holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
			convertView.setTag(holder);  
		} else {  
			holder = (ViewHolder) convertView.getTag();  
		}  
		final DeviceInfo clickdevice = (DeviceInfo) deviceInfoList.get(position);
		// Both icons are made visible first because the connecting branch hides them, and a
		// recycled view may still have them hidden.
		holder.con_state_iv.setVisibility(View.VISIBLE);
		holder.connection_status_iv.setVisibility(View.VISIBLE);
        if(clickdevice.online)//在线
        {
            //显示截图
			clickdevice.setSnapshot(FileUtils.getlastsnap(clickdevice));
			holder.mProgressBar.setVisibility(View.GONE);
            //在线
            holder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
            if(clickdevice.UID.equals(currentUid))
            {
            	holder.nvr_child_name_tv.setTextColor(mContext.getResources().getColor(R.color.blue_light));
        		// Resource 0 clears the image, so an offline icon left on a recycled view does not
        		// remain on an online tile.
        		holder.con_state_iv.setImageResource(0);
        		holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_select_background);
            }
            else
            {
	            holder.nvr_child_name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
	            holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
	            holder.con_state_iv.setImageResource(0);
            }

        }
        else
        {
            // Offline tiles are never highlighted. Status 0 shows the progress bar and hides both
            // status icons. Status 8 and every other value keep the bar hidden and differ only in
            // the drawable set on con_state_iv.
            if(clickdevice.connectionStatus == 0)//正在连接
            {
        		holder.con_state_iv.setImageResource(R.drawable.home_icon_password);
        		holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
        		//断线
        		holder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
				holder.mProgressBar.setVisibility(View.VISIBLE);
				holder.con_state_iv.setVisibility(View.GONE);
				holder.connection_status_iv.setVisibility(View.GONE);
				holder.nvr_child_name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
            }
            else if(clickdevice.connectionStatus == 8) 
            {
            	holder.mProgressBar.setVisibility(View.GONE);
        		holder.con_state_iv.setImageResource(R.drawable.home_icon_password);
        		holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
        		//断线
        		holder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
        		holder.nvr_child_name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
            }
            else
            {
            	holder.mProgressBar.setVisibility(View.GONE);
        		holder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);
        		holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
        		//断线
        		holder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
        		holder.nvr_child_name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
            }
        }
     	
		//显示截图
		if(clickdevice.getSnapshot() != null)
		{
			holder.nvr_child_photo_iv.setImageBitmap(clickdevice.getSnapshot());
		}
		else
		{
			holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
		}
		
		// The bound device is stored on the photo view, so it can be read back from the view with
		// getTag().
		holder.nvr_child_photo_iv.setTag(clickdevice);
		holder.nvr_child_name_tv.setText(clickdevice.nickName);
		
		return convertView;  
	}
	

	/**
	 * Holds each row's child views, created once per inflated row. It is static, so it keeps no
	 * reference to the adapter.
	 */
	private static class ViewHolder {  
		ImageView nvr_child_photo_iv,interval_iv,con_state_iv,connection_status_iv;
		AlwaysMarqueeTextView nvr_child_name_tv;
		ProgressBar mProgressBar;
		RelativeLayout normal_display_rl,add_display_rl,item_nvr_child_grid_rl;
	}

}
