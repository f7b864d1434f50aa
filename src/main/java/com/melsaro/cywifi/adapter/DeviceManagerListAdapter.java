/*
 * Binds a flat list of DeviceBean into one management row each, showing logo, name, category and
 * online state. A circular placeholder colored orange for online or gray for offline sits behind
 * the logo. Tapping a row opens DeviceManageInfoActivity with that bean as the "device" extra.
 * setDeviceList stores the caller's list reference and does not refresh, so callers must notify
 * the adapter after changing it.
 */
package com.melsaro.cywifi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.activity.DeviceManageInfoActivity;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.util.Util;
import com.melsaro.cywifi.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerListAdapter extends RecyclerView.Adapter<DeviceManagerListAdapter.ViewHolder> {

    private List<DeviceBean> mDeviceList = new ArrayList<>();
    private Context mContext;

    public DeviceManagerListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list reference directly; getItemCount and binding then read the caller's list.
     */
    public void setDeviceList(List<DeviceBean> deviceList) {
        mDeviceList = deviceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_manage_list, parent, false);
        holder = new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry still takes a row but skips binding, so a recycled row keeps the previous
        // device's content and click target.
        final DeviceBean device = mDeviceList.get(position);
        if (device != null) {
            if (device.isOnline()) {
                // The circle background carries the state color, orange_device_state_bg online and
                // gray_device_state_bg offline, with the matching state text.
                holder.vLogoBg.setPlaceholderImageWithScaleTypeAsCircle(R.color.orange_device_state_bg);
                holder.vState.setText(R.string.cywifi_online);
            } else {
                holder.vLogoBg.setPlaceholderImageWithScaleTypeAsCircle(R.color.gray_device_state_bg);
                holder.vState.setText(R.string.cywifi_offline);
            }
            // Placeholder first, so the default logo shows until the URL loads and no recycled
            // logo remains.
            holder.vLogo.setImageWithPlaceholderImage(R.drawable.device_logo_def);
            holder.vLogo.setImageUrl(device.getLogo());
            // An empty name falls back to the product name from Util.getDeviceProduct; the second
            // line shows the category from Util.getDeviceCategory.
            holder.vName.setText(TextUtils.isEmpty(device.getDeviceName()) ?
                    Util.getDeviceProduct(device) : device.getDeviceName());
            holder.vDesc.setText(Util.getDeviceCategory(device));

            // The listener captures the final device of this bind, and is replaced on each rebind
            // so taps open the device currently shown.
            holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(mContext, DeviceManageInfoActivity.class);
                    i.putExtra("device",device);
                    mContext.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return mDeviceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout vTotalLayout;
        private AutoLoadImager vLogoBg;
        private AutoLoadImager vLogo;
        private TextView vName;
        private TextView vDesc;
        private TextView vState;

        public ViewHolder(View view) {
            super(view);
            vTotalLayout = (LinearLayout) view.findViewById(R.id.cywifi_total_layout);
            vLogoBg = (AutoLoadImager) view.findViewById(R.id.logo_bg);
            vLogo = (AutoLoadImager) view.findViewById(R.id.logo);
            vName = (TextView) view.findViewById(R.id.name);
            vDesc = (TextView) view.findViewById(R.id.desc);
            vState = (TextView) view.findViewById(R.id.state);
        }
    }
}
