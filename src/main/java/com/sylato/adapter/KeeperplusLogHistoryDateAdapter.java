/*
 * Drives a ListView of day sections from a TreeMap of day key to log list. setData copies the map
 * and builds a reversed key list; getCount and getItem index that list, and getView looks up a
 * day's logs by key, fills the header from the first log and hands the whole list to a new nested
 * adapter. Each nested adapter receives the device when it is created, so setDeviceInfo should run
 * before rows are drawn, and a later change reaches only rows drawn after it.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * The doorbell's event log grouped by day: one row per day key, newest day first, each with the
 * day's events in a nested list drawn by HistoryEventAdapter for the device set here.
 */
public class KeeperplusLogHistoryDateAdapter extends BaseAdapter {
    private Context mContext;
    private DeviceInfo mDeviceInfo;
    /**
     * The outer map is copied by setData, but each day's ArrayList is the caller's own object,
     * shared with the caller.
     */
    private TreeMap<String, ArrayList<DoorBellLog>> mGroupLogsMap = new TreeMap<String, ArrayList<DoorBellLog>>();
    /**
     * Keys of mGroupLogsMap in reverse sorted order, and row n shows the n-th key: keys "a", "b",
     * "c" give rows c, b, a.
     */
    private List<String> mKeyList = new ArrayList<String>();

    public KeeperplusLogHistoryDateAdapter(Context context) {
        mContext = context;
    }

    public void setDeviceInfo(DeviceInfo mDev) {
        mDeviceInfo = mDev;
    }

    /**
     * Copies the map; the day keys sort as strings and are shown in reverse, latest first.
     */
    public void setData(TreeMap<String, ArrayList<DoorBellLog>> mMap) {
        // Both collections are cleared first, so keys from an earlier call never remain alongside
        // the new ones.
        mGroupLogsMap.clear();
        mKeyList.clear();
        mGroupLogsMap.putAll(mMap);
        mKeyList.addAll(mGroupLogsMap.keySet());
        // TreeMap.keySet is in ascending order, so reversing it puts the largest key at row 0.
        Collections.reverse(mKeyList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mKeyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mKeyList.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_velbevo_doorbell_log_info, null);
            mViewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            mViewHolder.week_tv = (TextView) convertView.findViewById(R.id.week_tv);
            mViewHolder.msg_lv = (ListView) convertView.findViewById(R.id.msg_lv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The key comes from the map's own key set, so the lookup finds the entry; the header text
        // is taken from the day's first log.
        List<DoorBellLog> mList = mGroupLogsMap.get(mKeyList.get(position));
        if (mList != null && mList.size() > 0) {
            DoorBellLog first = mList.get(0);
            mViewHolder.date_tv.setText(first.dateString);
            mViewHolder.week_tv.setText(first.JudgeDate());
            // A new nested adapter is made on every bind, so a recycled row never keeps the
            // previous day's events; the device is set before setData fills the adapter.
            HistoryEventAdapter mHistoryEventAdapter = new HistoryEventAdapter(mContext);
            mHistoryEventAdapter.setDeviceInfo(mDeviceInfo);
            mViewHolder.msg_lv.setAdapter(mHistoryEventAdapter);
            mHistoryEventAdapter.setData(mList);
        }
        return convertView;
    }

    class ViewHolder {
        TextView date_tv;
        TextView week_tv;
        ListView msg_lv;
    }
}
