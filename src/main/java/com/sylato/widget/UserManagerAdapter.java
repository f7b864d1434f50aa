/*
 * Backs a list of SmartHomeUserInfo rows, each showing an icon, the user name and a separator.
 * setData replaces the adapter's own copy of the list and refreshes the view. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag.
 */
package com.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.bean.SmartHomeUserInfo;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class UserManagerAdapter extends BaseAdapter {
    private List<SmartHomeUserInfo> mUserList = new ArrayList<>();
    private Context mContext;

    public UserManagerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the entries into the internal list instead of keeping the caller's list; a null
     * argument makes addAll throw.
     */
    public void setData(List<SmartHomeUserInfo> userList) {
        mUserList.clear();
        mUserList.addAll(userList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_user, null);
            mViewHolder.userTypeIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            mViewHolder.separator_iv = (ImageView) convertView.findViewById(R.id.separator_iv);
            mViewHolder.user_name_tv = (TextView) convertView.findViewById(R.id.user_name_tv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        SmartHomeUserInfo shui = mUserList.get(position);
        // A user counts as active only when bLoginNums is above 0 and bEnable is 1; any other
        // combination gets the second icon.
        if (shui.getbLoginNums() > 0 && shui.getbEnable() == 1) {
            mViewHolder.userTypeIcon.setImageResource(R.drawable.setting_icon_user_manage02);
        } else {
            mViewHolder.userTypeIcon.setImageResource(R.drawable.setting_icon_user_manage03);
        }
        mViewHolder.user_name_tv.setText(shui.getcUserName());
        // The separator is hidden only on the last row: for three users, rows 0 and 1 show it and
        // row 2 hides it. Both branches set visibility because a recycled row may carry the other
        // state.
        if (position + 1 == mUserList.size()) {
            mViewHolder.separator_iv.setVisibility(View.GONE);
        } else {
            mViewHolder.separator_iv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    class ViewHolder {
        ImageView userTypeIcon;
        ImageView separator_iv;

        TextView user_name_tv;
    }
}
