/*
 * Binds playback events for one Keeperplus doorbell into ListView rows that reuse the
 * history-event layout on a white background. setData replaces the list and keeps the caller's
 * order without sorting. Each row shows the event's start time of day, a title from EventInfo, a
 * pause or play icon from the isselect flag, and an icon chosen by event type.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.bean.EventInfo;
import com.sylato.util.DateUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class KeeperplusDoorBellPlayBackEventAdapter extends BaseAdapter {
    private List<EventInfo> mEventInfoList = new ArrayList<>();
    private Context mContext;

    public KeeperplusDoorBellPlayBackEventAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<EventInfo> mList) {
        mEventInfoList.clear();
        mEventInfoList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEventInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEventInfoList.get(position);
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
            mViewHolder.rel_root = (RelativeLayout) convertView.findViewById(R.id.rel_root);
            // The colour is set only when a row is first inflated, since recycled rows already
            // carry it.
            mViewHolder.rel_root.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final EventInfo mEventInfo = mEventInfoList.get(position);

        mViewHolder.time_tv.setText(getTime(mEventInfo));
        
        // Both states are set on every bind, so a recycled row never keeps another event's pause
        // or play icon.
        if(mEventInfo.isselect){
        	mViewHolder.history_event_arrow_iv.setImageResource(R.drawable.keeperlive_yinyue_zanting);
        }else{
        	mViewHolder.history_event_arrow_iv.setImageResource(R.drawable.keeperlive_yinyue_bofang);
        }
        
        String title = mEventInfo.getEventString(mContext,mEventInfo.eventType);
        mViewHolder.history_event_tv.setText(title);
        
        // Event types fall into motion, keeperlive_xiaoxijilu_menling and alarm icon groups; a
        // type not listed, such as 3, takes the default keeperlive_xiaoxijilu_menling icon, so
        // every row gets an icon.
        switch (mEventInfo.eventType) {
	        case 0:
	        case 5:
	        case 7:
	        case 43:
	        case 44:
	            mViewHolder.event_img_iv.setBackgroundResource(R.drawable.doorbell_button_eventmotion);
	            break;
	        case 1:
	        case 4:
	        case 11:
	        case 14:
	        case 16:
	        case 18:
	        case 50:
	            mViewHolder.event_img_iv.setBackgroundResource(R.drawable.keeperlive_xiaoxijilu_menling);
	            break;
	        case 2:
	        case 6:
	        case 8:
	        case 9:
	        case 10:
	        case 12:
	        case 13:
	        case 15:
	        case 17:
	        case 39:
	        case 46:
	        case 47:
	        case 48:
	        case 49:
	        case 51:
	        case 52:
	        case 53:
	        case 54:
	        case 127:
	            mViewHolder.event_img_iv.setBackgroundResource(R.drawable.doorbell_button_eventalarm);
	            break;
	        default:
	        	mViewHolder.event_img_iv.setBackgroundResource(R.drawable.keeperlive_xiaoxijilu_menling);
	            break;
        }

        return convertView;
    }

    /**
     * Adds the zone offset to eventStartTime in seconds and cuts it to whole minutes of the local
     * day, as in the history adapter; with a start of 90000 and offset 0 that is 3600, 1:00, below
     * the 46740 (12:59) threshold. Both branches return DateUtils.utc_SecToTimeNoSec of the raw
     * start time.
     */
    public String getTime(EventInfo mEventInfo) {
    	int time = (int) mEventInfo.eventStartTime;
    	time = (time + (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)) % 86400;
    	int m = (int) ((time / 60) % 60);
    	int h = (int) ((time / 60) / 60);
    	time = h*3600 + m*60;
        if (time > 46740) {
            return DateUtils.utc_SecToTimeNoSec(mEventInfo.eventStartTime);
        } else {
            return DateUtils.utc_SecToTimeNoSec(mEventInfo.eventStartTime);
        }
    }

    

    /**
     * Caches each row's child views in the view tag; rel_root is read only to set the white
     * background.
     */
    class ViewHolder {
        TextView time_tv;
        TextView history_event_tv;
        ImageView event_img_iv;
        View bottom_line;
        ImageView history_event_arrow_iv;
        RelativeLayout rel_root;
    }
}
