/*
 * Shows a list of devices, each with an icon, nickname and on/off switch image driven by that
 * DeviceInfo's flags. setData replaces the adapter's own list and refreshes the view. getView only
 * picks images and text and sets no click handlers.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class KeeperplusScenesAdapter extends BaseAdapter {
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private List<DeviceInfo> mDeviceInfoList = new ArrayList<>();
    private Context mContext;

    public KeeperplusScenesAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DeviceInfo> mList) {
        mDeviceInfoList.clear();
        mDeviceInfoList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDeviceInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_keeperplus_scenes, null);
            mViewHolder.device_img = (ImageView) convertView.findViewById(R.id.device_img);
            mViewHolder.device_name_tv = (TextView) convertView.findViewById(R.id.device_name_tv);
            mViewHolder.control_img = (ImageView) convertView.findViewById(R.id.control_img);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final DeviceInfo mDeviceInfo = mDeviceInfoList.get(position);

        // Checked in order: a low-power device gets keeperlive_main2_menling even if its music
        // flag is 1, then a music flag of 1 gets keeperlive_main2_yinyue, and all others
        // keeperlive_main2_shebei; each uses its "off" image when isPrivacy is true.
        if(mDeviceInfo.isLowPowerDevice){
        	if(mDeviceInfo.isPrivacy){
        		mViewHolder.device_img.setImageResource(R.drawable.keeperlive_main2_menlingoff);
        	}else{
        		mViewHolder.device_img.setImageResource(R.drawable.keeperlive_main2_menling);
        	}
        }else if(mDeviceInfo.getFgSupportMusicXMLY() == 1){
        	if(mDeviceInfo.isPrivacy){
        		mViewHolder.device_img.setImageResource(R.drawable.keeperlive_main2_yinyueoff);
        	}else{
        		mViewHolder.device_img.setImageResource(R.drawable.keeperlive_main2_yinyue);
        	}
        }else{
        	if(mDeviceInfo.isPrivacy){
        		mViewHolder.device_img.setImageResource(R.drawable.keeperlive_main2_shebeioff);
        	}else{
        		mViewHolder.device_img.setImageResource(R.drawable.keeperlive_main2_shebei);
        	}
        }
        
        mViewHolder.device_name_tv.setText(mDeviceInfo.nickName);
        
        // The switch shows the inverse of isPrivacy: privacy on shows setting_switch_off, privacy
        // off shows setting_switch_on.
        if(mDeviceInfo.isPrivacy){
        	mViewHolder.control_img.setImageResource(R.drawable.setting_switch_off);
        }else{
        	mViewHolder.control_img.setImageResource(R.drawable.setting_switch_on);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView device_img;
        TextView device_name_tv;
        ImageView control_img;
    }
}
