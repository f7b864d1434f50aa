/*
 * Backs a list view of the users a device is shared with. The screen hands over the list with
 * setDeviceList or edits it through getDeviceList, then calls notifyDataSetChanged itself, since
 * neither method does. getView fills the platform's two-line row with the name from
 * Util.getUserName and the end of the share, which formatTime turns into the device's date and
 * time format.
 */
package com.melsaro.cywifi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsaro.cywifi.bean.AuthUsers;
import com.melsaro.cywifi.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The users a device is shared with, one row each: the user's name and until when the share
 * lasts. Rows use the platform's two-line list item.
 */
public class DeviceShareListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Starts empty so getCount is 0 before a list is set; it must not be set to null, as getCount
     * calls size on it.
     */
    private List<AuthUsers.AuthUsersAuthUsers> mDeviceList = new ArrayList<>();

    public DeviceShareListAdapter(Context context) {
        mContext = context;
    }

    /** The list shown; removing from it and notifying drops the row. */
    public List<AuthUsers.AuthUsersAuthUsers> getDeviceList() {
        return mDeviceList;
    }

    /** Keeps the caller's list and does not notify. */
    public void setDeviceList(List<AuthUsers.AuthUsersAuthUsers> list) {
        mDeviceList = list;
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public AuthUsers.AuthUsersAuthUsers getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row the list view recycles and inflates a new one only when it passes none.
        View v = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        AuthUsers.AuthUsersAuthUsers user = mDeviceList.get(position);
        ((TextView) v.findViewById(android.R.id.text1)).setText(Util.getUserName(user.name));
        ((TextView) v.findViewById(android.R.id.text2)).setText(formatTime(user.expireAt));
        return v;
    }

    /** A time in milliseconds as the device's date and time; other text is shown as it is. */
    private String formatTime(String millis) {
        // Null becomes empty text; empty or non-digit text, such as "-1" whose minus sign is no
        // digit, is shown unchanged.
        if (TextUtils.isEmpty(millis) || !TextUtils.isDigitsOnly(millis)) {
            return millis == null ? "" : millis;
        }
        // The digits are read as milliseconds since 1970, so "0" shows the start of 1970 in the
        // device's time zone; a digit string too long for a long throws NumberFormatException.
        Date date = new Date(Long.parseLong(millis));
        // Both parts follow the device's locale, the time also its 12 or 24 hour setting, joined
        // by one space.
        return DateFormat.getDateFormat(mContext).format(date) + " " + DateFormat.getTimeFormat(mContext).format(date);
    }
}
