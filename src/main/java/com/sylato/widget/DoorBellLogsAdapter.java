/*
 * List adapter for door bell log entries: setData replaces the contents with a map keyed by
 * integer and lays the entries out in descending key order. Each row shows the entry's alarm type
 * text and its alarm time formatted by DateUtils, and it hides or shows doorbell_see_img_tv
 * depending on the alarm type. Rows reuse views through a ViewHolder kept in the view's tag.
 */
package com.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DoorBellLogsAdapter extends BaseAdapter {
    private Context mContext;

    private DeviceInfo mDeviceInfo;

    /**
     * Working copy used only to sort incoming entries by key; it is cleared and refilled on every
     * setData.
     */
    private TreeMap<Integer, DoorBellLog> mDoorBellLogMap = new TreeMap<Integer, DoorBellLog>();
    private List<DoorBellLog> mDoorBellLogList = new ArrayList<DoorBellLog>();
    private String mDevUID;

    public DoorBellLogsAdapter(Context context, DeviceInfo deviceInfo ) {
        mContext = context;
        mDeviceInfo = deviceInfo;
    }


    /**
     * Replaces rather than merges, since both collections are cleared first, and the map argument
     * must be non-null for putAll. Keys are walked from largest to smallest, so keys 3, 7 and 5
     * produce rows 7, 5, 3.
     */
    public void setData(Map<Integer, DoorBellLog> mList) {
        mDoorBellLogList.clear();
        mDoorBellLogMap.clear();
        mDoorBellLogMap.putAll(mList);
        Set<Integer> keySet = mDoorBellLogMap.descendingMap().keySet();
        for (Integer key : keySet) {
            LogHelper.d("门铃日志：" + key);
            mDoorBellLogList.add(mDoorBellLogMap.get(key));
        }
        // Notifying after the list is rebuilt makes the ListView requery getCount and redraw with
        // the new order.
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return mDoorBellLogList.size();
    }

    @Override public Object getItem(int i) {
        return mDoorBellLogList.get(i);
    }

    @Override public long getItemId(int i) {
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_doorbell_log, null);
            mViewHolder.doorbell_log_type_tv = (TextView) view.findViewById(R.id.doorbell_log_type_tv);
            mViewHolder.doorbell_log_time_tv = (TextView) view.findViewById(R.id.doorbell_log_time_tv);
            mViewHolder.doorbell_see_img_tv = (TextView) view.findViewById(R.id.doorbell_see_img_tv);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        DoorBellLog mDoorBellLog = mDoorBellLogList.get(i);


        // Alarm type 51 hides doorbell_see_img_tv and every other type shows it; both branches set
        // visibility, so a recycled row never keeps the previous row's state.
        if (mDoorBellLog.getbAlarmType()==51){
            mViewHolder.doorbell_see_img_tv.setVisibility(View.GONE);
        }else{
            mViewHolder.doorbell_see_img_tv.setVisibility(View.VISIBLE);
        }


        // Prefixing "" turns the value into a String, so a null type string is shown as the text
        // null rather than throwing.
        mViewHolder.doorbell_log_type_tv.setText(""+ mDoorBellLog.getbAlarmTypeString(mContext));
        mViewHolder.doorbell_log_time_tv.setText(""+ DateUtils.utc_SecToTime(mDoorBellLog.getDwAlarmTime()));
        return view;

    }


    class ViewHolder {
        TextView doorbell_log_type_tv;
        TextView doorbell_log_time_tv;
        TextView doorbell_see_img_tv;
    }

}
