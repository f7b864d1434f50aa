/*
 * Shows one day's doorbell log entries inside the nested list of VelbevoDoorBellLogInfoAdapter.
 * setData copies the entries and sorts them by DoorBellLog's natural ordering. Each row shows the
 * entry's time, a message built by MessageUtils from the alarm type and user name, and an icon
 * chosen from the message level. The divider under the last row is hidden.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DoorBellLog;
import com.sylato.util.MessageUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VelbevoDoorBellLogInfoMsgAdapter extends BaseAdapter {
    private Context mContext;
    private List<DoorBellLog> mDoorBellLogList = new ArrayList<DoorBellLog>();
    public VelbevoDoorBellLogInfoMsgAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DoorBellLog> mList) {
        mDoorBellLogList.clear();
        mDoorBellLogList.addAll(mList);
        // Sorting uses DoorBellLog's compareTo, so DoorBellLog must implement Comparable. Only the
        // copy is reordered; the caller's list keeps its order.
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
            convertView = View.inflate(mContext, R.layout.item_velbevo_doorbell_log_info_msg, null);
            mViewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            mViewHolder.week_tv = (TextView) convertView.findViewById(R.id.week_tv);
            mViewHolder.msg_lv = (ListView) convertView.findViewById(R.id.msg_lv);
            mViewHolder.bottom_line=convertView.findViewById(R.id.bottom_line);
            mViewHolder.type_img=(ImageView) convertView.findViewById(R.id.type_img);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        DoorBellLog mDoorBellLog = mDoorBellLogList.get(position);
        // The row layout contains its own msg_lv, which is hidden on every bind.
        mViewHolder.msg_lv.setVisibility(View.GONE);
        mViewHolder.date_tv.setText(mDoorBellLog.getTime());
        // For example, with 3 entries, position 2 hides the divider while positions 0 and 1 show
        // it. Both branches set it because a recycled row may carry the previous state.
        if(position==mDoorBellLogList.size()-1){
            mViewHolder.bottom_line.setVisibility(View.GONE);
        }else{
            mViewHolder.bottom_line.setVisibility(View.VISIBLE);
        }
        String msg = MessageUtils.getMessageType(mContext, mDoorBellLog.getbAlarmType(),mDoorBellLog.userName);
        mViewHolder.week_tv.setText(msg);
        int leve = MessageUtils.getMessageLevel(mDoorBellLog.getbAlarmType());
        // Levels 1 and 2 share the door_information_01 icon, and level 3 uses door_information_02.
        // Any other level leaves type_img as it was, which on a recycled row is the previous
        // entry's icon.
        switch (leve) {
            case 1:
                mViewHolder.type_img.setImageResource(R.drawable.door_information_01);
                break;
            case 2:
                mViewHolder.type_img.setImageResource(R.drawable.door_information_01);
                break;
            case 3:
                mViewHolder.type_img.setImageResource(R.drawable.door_information_02);
                break;
        }
        return convertView;
    }

    class ViewHolder {
        TextView date_tv;
        TextView week_tv;
        ListView msg_lv;
        View bottom_line;
        ImageView type_img;
    }
}
