/*
 * Shows a short preview of doorbell log entries. getCount caps the rows at four, so only the first
 * four entries of the list passed to setData appear. Each row shows the entry's time and its
 * alarm-type text, and row views are reused through a ViewHolder tag.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylato.bean.DoorBellLog;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class VelbevoDoorBellLogAdapter extends BaseAdapter {
    private Context mContext;

    private List<DoorBellLog> mDoorBellLogList = new ArrayList<DoorBellLog>();

    public VelbevoDoorBellLogAdapter(Context context) {
        mContext = context;
    }

    /**
     * The caller's order is kept as given, so which four entries appear depends on how the caller
     * ordered the list.
     */
    public void setData(List<DoorBellLog> mList) {
        mDoorBellLogList.clear();
        mDoorBellLogList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 10 entries give 4 rows and 3 entries give 3. getView is only asked for
        // positions 0 to 3, while getItem still indexes the full list.
        return mDoorBellLogList.size() <= 4 ? mDoorBellLogList.size() : 4;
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
        // Inflates the row and caches both text views only when there is no view to recycle.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_velbevo_doorbell_log, null);
            mViewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            mViewHolder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        DoorBellLog mDoorBellLog = mDoorBellLogList.get(position);
        mViewHolder.time_tv.setText(mDoorBellLog.getTime());
        String msg = mDoorBellLog.getbAlarmTypeString(mContext);
        mViewHolder.info_tv.setText(msg);
        return convertView;
    }

    class ViewHolder {
        TextView time_tv;
        TextView info_tv;
    }
}
