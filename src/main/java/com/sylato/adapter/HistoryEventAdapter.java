/*
 * Lists doorbell event logs for one device in a ListView. Callers pass the device with
 * setDeviceInfo and the logs with setData, which copies them, sorts them and refreshes the list.
 * getView fills each recycled row with a time label, a title and an icon from MessageUtils, and an
 * arrow shown when typeWithPicture accepts the device and alarm type. In Keeperplus mode the rows
 * with that arrow also open DoorBellPictureActivity.
 */
package com.sylato.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.sylato.DoorBellPictureActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.util.DateUtils;
import com.sylato.util.MessageUtils;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HistoryEventAdapter extends BaseAdapter {
    private List<DoorBellLog> mDoorBellLogList = new ArrayList<>();
    private Context mContext;
    private DeviceInfo mDeviceInfo;

    public HistoryEventAdapter(Context context) {
        mContext = context;
    }

    public void setDeviceInfo(DeviceInfo mDev) {
        this.mDeviceInfo = mDev;
    }

    public void setData(List<DoorBellLog> mList) {
        mDoorBellLogList.clear();
        mDoorBellLogList.addAll(mList);

        // Rows follow DoorBellLog's natural order, set by its compareTo, and not the order the
        // caller passed in.
        Collections.sort(mDoorBellLogList);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDoorBellLogList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDoorBellLogList.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_history_event, null);
            mViewHolder.time_tv = (TextView) convertView.findViewById(R.id.doorbell_time_tv);
            mViewHolder.history_event_tv = (TextView) convertView.findViewById(R.id.history_event_tv);
            mViewHolder.event_img_iv = (ImageView) convertView.findViewById(R.id.event_img_iv);
            mViewHolder.history_event_arrow_iv = (ImageView) convertView.findViewById(R.id.history_event_arrow_iv);
            mViewHolder.bottom_line = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        
        final DoorBellLog mDoorBellLog = mDoorBellLogList.get(position);

        // Keeperplus mode shows only the time of day and the bottom divider on the last row only;
        // both visibilities are set on every bind because the view may be recycled from another
        // position.
        if(UIFuntionUtil.isKeeperplus()){
        	mViewHolder.time_tv.setText(getTime(mDoorBellLog));
        	if(position == mDoorBellLogList.size()-1)
        		mViewHolder.bottom_line.setVisibility(View.VISIBLE);
        	else 
        		mViewHolder.bottom_line.setVisibility(View.GONE);
        }else{
        	mViewHolder.time_tv.setText(getDate(mDoorBellLog) + " " + getTime(mDoorBellLog));
        }

        String title = MessageUtils.getMessageType(mContext, mDoorBellLog.getbAlarmType(),mDoorBellLog.userName);
        mViewHolder.history_event_tv.setText(title);

        // Levels 1, 2 and 3 pick the bell, motion and alarm backgrounds; any other level sets no
        // background here.
        int getMessageLevel = MessageUtils.getMessageLevel(mDoorBellLog.getbAlarmType());

        switch (getMessageLevel) {
        case 1:
            mViewHolder.event_img_iv.setBackgroundResource(R.drawable.doorbell_button_eventbell);
            break;
        case 2:
            mViewHolder.event_img_iv.setBackgroundResource(R.drawable.doorbell_button_eventmotion);
            break;
        case 3:
            mViewHolder.event_img_iv.setBackgroundResource(R.drawable.doorbell_button_eventalarm);
            break;
        default:
            break;
        }

        // While mDeviceInfo is null the arrow stays hidden on every row; the first typeWithPicture
        // argument is true for a low-power device or one reporting fingerprint-lock support as 1.
        if (mDeviceInfo != null && AVIOCTRLDEFs.eSENSORALARM.typeWithPicture(mDeviceInfo.isLowPowerDevice||(mDeviceInfo.getFgSupportDbFpLock()==1), mDoorBellLog.getbAlarmType()))
            mViewHolder.history_event_arrow_iv.setVisibility(View.VISIBLE);
        else
            mViewHolder.history_event_arrow_iv.setVisibility(View.GONE);
        
        if(UIFuntionUtil.isKeeperplus()){
	        if (mDeviceInfo != null && AVIOCTRLDEFs.eSENSORALARM.typeWithPicture(mDeviceInfo.isLowPowerDevice||mDeviceInfo.getFgSupportDbFpLock()==1, mDoorBellLog.getbAlarmType())) {
	        	convertView.setOnClickListener(new View.OnClickListener(){
	
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mContext,DoorBellPictureActivity.class);
						mIntent.putExtra("mDoorBellLog", mDoorBellLog);
						mIntent.putExtra("mDeviceInfo", mDeviceInfo);
						mContext.startActivity(mIntent);
					}
	        	});
	        } else {
	        	// A recycled view can still hold an earlier row's listener, so it is cleared and
	        	// the row made non-clickable.
	        	convertView.setOnClickListener(null);
	        	convertView.setClickable(false);
	        }
        }

        return convertView;
    }

    public String getDate(DoorBellLog mDoorBellLog) {
        long time = mDoorBellLog.getDwAlarmTime()*1000l;
        @SuppressWarnings("unused")
        String buffer = isCurrentDay(mDoorBellLog);
        return DateUtils.getLocalTime(time);
    }

    public String getTime(DoorBellLog mDoorBellLog) {
    	int time = (int) mDoorBellLog.getDwAlarmTime();
    	// Seconds into the local day: the zone offset in milliseconds becomes seconds, is added,
    	// and the sum is reduced modulo 86400; an alarm at 3600 with an offset of +8 hours gives
    	// 32400, which the next lines cut to 9:00.
    	time = (time + (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)) % 86400;
    	int m = (int) ((time / 60) % 60);
    	int h = (int) ((time / 60) / 60);
    	time = h*3600 + m*60;
        // 46740 seconds is 12:59; either branch formats the raw alarm seconds with
        // DateUtils.utc_SecToTimeNoSec, not the adjusted value.
        if (time > 46740) {
            return DateUtils.utc_SecToTimeNoSec(mDoorBellLog.getDwAlarmTime());
        } else {
            return DateUtils.utc_SecToTimeNoSec(mDoorBellLog.getDwAlarmTime());
        }
    }

    /**
     * Gives the JinTian string from local midnight to 86400 seconds later inclusive, ZuoTian for
     * the 86400 seconds before midnight, and an empty string otherwise; with midnight at 1000000,
     * time 1000500 gets JinTian and 950000 gets ZuoTian.
     */
    public String isCurrentDay(DoorBellLog mDoorBellLog) {
        long time = mDoorBellLog.getDwAlarmTime();
        int startTime = getStartTime();
        if (time >= startTime && time <= (startTime + 86400)) {
            return mContext.getString(R.string.JinTian);
        } else {
            if (time < startTime && time >= (startTime - 86400)) {
                return mContext.getString(R.string.ZuoTian);
            } else {
                return "";
            }
        }
    }

    /**
     * Local midnight in epoch seconds, found by subtracting the elapsed hours, minutes and seconds
     * of today from now; at 10:30:15 that subtracts 37815 seconds.
     */
    public int getStartTime() {
        Date mDate = new Date();
        long mTime = mDate.getTime();
        long i = (mDate.getHours() * 3600 + mDate.getMinutes() * 60 + mDate.getSeconds())*1000;
        int s = (int) ((mTime-i) / 1000);
        return s;
    }

    class ViewHolder {
        TextView time_tv;
        TextView history_event_tv;
        ImageView event_img_iv;
        View bottom_line;
        ImageView history_event_arrow_iv;
    }
}
