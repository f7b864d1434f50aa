/*
 * Groups doorbell logs by day. setData takes a map from a date key to that day's logs. Each row
 * shows the date and weekday of the day's first log, plus a nested list of all that day's entries.
 * Keys are shown in the reverse of the TreeMap's ascending string order, and each bind builds a
 * fresh VelbevoDoorBellLogInfoMsgAdapter, which sorts the day's logs itself.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DoorBellLog;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class VelbevoDoorBellLogInfoAdapter extends BaseAdapter {
    private Context mContext;

    public VelbevoDoorBellLogInfoAdapter(Context context) {
        mContext = context;
    }

    /**
     * mKeyList holds this map's keys in display order, and a list position indexes into mKeyList
     * to find the map key.
     */
    private TreeMap<String, ArrayList<DoorBellLog>> mGroupLogsMap = new TreeMap<String, ArrayList<DoorBellLog>>();
    private List<String> mKeyList = new ArrayList<String>();

    public void setData(TreeMap<String, ArrayList<DoorBellLog>> mMap) {
        mGroupLogsMap.clear();
        mKeyList.clear();
        mGroupLogsMap.putAll(mMap);
        Set<String> keySet = mGroupLogsMap.keySet();
        mKeyList.addAll(keySet);
        // The TreeMap yields keys in ascending String order, and reversing turns that into
        // descending. For example, keys "a", "b", "c" display as c, b, a.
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
        String date = mKeyList.get(position);
        List<DoorBellLog> mList = mGroupLogsMap.get(date);
        // The header date and weekday are taken from the first log in the day's list only.
        if (mList != null && mList.size() > 0) {
            DoorBellLog mDoorBellLog = mList.get(0);
            mViewHolder.date_tv.setText(mDoorBellLog.dateString);
            mViewHolder.week_tv.setText(mDoorBellLog.JudgeDate());
            // A new inner adapter is created on every bind, so the nested list always shows the
            // logs for the current key even when the row view is recycled.
            VelbevoDoorBellLogInfoMsgAdapter mVelbevoDoorBellLogInfoAdapter = new VelbevoDoorBellLogInfoMsgAdapter(mContext);
            mViewHolder.msg_lv.setAdapter(mVelbevoDoorBellLogInfoAdapter);
            mVelbevoDoorBellLogInfoAdapter.setData(mList);
        }
        return convertView;
    }

    class ViewHolder {
        TextView date_tv;
        TextView week_tv;
        ListView msg_lv;
    }
}
