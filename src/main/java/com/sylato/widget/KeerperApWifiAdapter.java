/*
 * A list adapter that shows Wi-Fi networks, each row with its name and signal percentage and a
 * mark on the selected row. setData fills it. Unless isShowInWifiList is true, tapping a row makes
 * it the only selected entry and hands it to the hosting activity, which is then asked to show its
 * password prompt. isVelbeVoAP decides which activity type the context is cast to, so the context
 * must be an instance of that activity.
 */
package com.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylato.bean.KeeperApWifiInfo;
import com.sylato.keeperap.keerperApDeviceWifiListActivity;
import com.sylato.yilianap.VelbeVoSelectWifiActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class KeerperApWifiAdapter extends BaseAdapter {
    /**
     * When true, getView attaches no click listener, so rows are for display only.
     */
    private boolean isShowInWifiList;
    /**
     * Holds references to the caller's items, so the isSelect flags flipped on tap are seen by
     * whoever supplied the list.
     */
    private List<KeeperApWifiInfo> mWifiList=new ArrayList<>();
    private Context mContext;
    public KeerperApWifiAdapter(Context context){
        this.mContext=context;
    }
    public boolean isShowInWifiList() {
        return isShowInWifiList;
    }

    public void setShowInWifiList(boolean showInWifiList) {
        isShowInWifiList = showInWifiList;
    }

    /**
     * Replaces the whole contents and redraws. An empty list shows no rows, and a null list throws
     * from addAll.
     */
    public void setData(List<KeeperApWifiInfo> mList){
        mWifiList.clear();
        mWifiList.addAll(mList);
        notifyDataSetChanged();
    }
    /**
     * Chooses which of the two activity classes the tap handler casts mContext to; a mismatch
     * fails with ClassCastException.
     */
    private boolean isVelbeVoAP;

    public void isVelbeVoAP(boolean isVelbeVoAP) {
        this.isVelbeVoAP = isVelbeVoAP;
    }

    @Override
    public int getCount() {
        return mWifiList.size();
    }

    @Override
    public Object getItem(int i) {
        return mWifiList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever setData reorders the items.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // View holder pattern: findViewById runs only when a row is first inflated, and recycled
        // rows get their holder back from the tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.item_keerper_ap_wifi,null);
            holder.curSelectImg=(ImageView) convertView.findViewById(R.id.cur_select_img);
            holder.line222= convertView.findViewById(R.id.line222);
            holder.gateway_name_tv=(TextView)  convertView.findViewById(R.id.gateway_name_tv);
            holder.root_layout=(LinearLayout)  convertView.findViewById(R.id.root_layout);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final KeeperApWifiInfo mKeeperApWifiInfo=mWifiList.get(i);
        // Hides the divider under the last row; with three items, only position 2 hides it.
        if(i==mWifiList.size()-1){
            holder.line222.setVisibility(View.GONE);
        }else {
            holder.line222.setVisibility(View.VISIBLE);
        }
        if(mKeeperApWifiInfo.isSelect){
            holder.curSelectImg.setVisibility(View.VISIBLE);
        }else {
            holder.curSelectImg.setVisibility(View.GONE);
        }
        // Shows a label such as "Home(80%)" from the name and signal level.
        holder.gateway_name_tv.setText(mKeeperApWifiInfo.mWifiName+"("+mKeeperApWifiInfo.dwSignlLevel+"%)");
        if(!isShowInWifiList){
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every flag first, so the toggle below always turns the tapped item
                    // on, leaving exactly one item selected.
                    for(KeeperApWifiInfo mKeeperApWifiInfo1:mWifiList){
                        mKeeperApWifiInfo1.isSelect=false;
                    }
                    mKeeperApWifiInfo.isSelect=!mKeeperApWifiInfo.isSelect;
                    if(isVelbeVoAP){
                        ((VelbeVoSelectWifiActivity)mContext).mCurSelectKeeperApWifiInfo=mKeeperApWifiInfo;
                        ((VelbeVoSelectWifiActivity)mContext).showSavePwd();
                    }else{
                        ((keerperApDeviceWifiListActivity)mContext).mCurSelectKeeperApWifiInfo=mKeeperApWifiInfo;
                        ((keerperApDeviceWifiListActivity)mContext).showSavePwd();
                    }
                    // Redraws so the selection mark moves to the tapped row.
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
    class ViewHolder{
        public LinearLayout root_layout;
        public TextView gateway_name_tv;
        public View line222;
        public ImageView curSelectImg;
    }
}
