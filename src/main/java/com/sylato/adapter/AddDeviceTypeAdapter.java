/*
 * Shows a list of device types in a RecyclerView, with each row's name and image taken from its
 * AddDeviceTypeBean. setData copies the given beans into the adapter's own list and refreshes the
 * view. A tap on a row's swipe layout goes to the listener set through setFingerLockUserInterface.
 * Rows share an item layout whose status, enable and delete texts are hidden in the holder, so
 * only the name and image are shown.
 */
package com.sylato.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.bean.AddDeviceTypeBean;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

// 设锁时添加类型
public class AddDeviceTypeAdapter extends RecyclerView.Adapter<AddDeviceTypeAdapter.SwipeHolder> {
    /**
     * Static, so constructing another adapter replaces the context held by every instance.
     */
    private static Context mContext;
    private List<AddDeviceTypeBean> deviceTypeBeanList = new ArrayList<>();
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private AddDeviceTypeAdapterInterface mFingerLockUserInterface;

    public AddDeviceTypeAdapter(Context con) {
        mContext = con;
    }

    public void setFingerLockUserInterface(AddDeviceTypeAdapterInterface mFingerLockUserInterface) {
        this.mFingerLockUserInterface = mFingerLockUserInterface;
    }

    /**
     * The beans are copied before the argument is cleared, so the caller's list is empty once this
     * returns and the adapter keeps its own copy.
     */
    public void setData(List<AddDeviceTypeBean> list) {
        deviceTypeBeanList.clear();
        deviceTypeBeanList.addAll(list);
        notifyDataSetChanged();
        list.clear();
    }

    @Override
    public SwipeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_addtype, parent, false);
        return new SwipeHolder(view);
    }

    @Override
    public void onBindViewHolder(SwipeHolder holder, final int position) {
        AddDeviceTypeBean mAddDeviceTypeBean = deviceTypeBeanList.get(position);
        holder.fingerlock_name_tv.setText(mAddDeviceTypeBean.getDeviceName());
        holder.user_img.setImageResource(mAddDeviceTypeBean.getSrcImageId());
        holder.swipe_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFingerLockUserInterface != null) {
                    // Reads the bean again through the position captured at bind time, so the
                    // lookup uses whatever the list holds when the tap happens.
                    AddDeviceTypeBean mAddDeviceTypeBean = deviceTypeBeanList.get(position);
                    mFingerLockUserInterface.onItemClick(mAddDeviceTypeBean);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return deviceTypeBeanList.size();
    }

    /**
     * Looks up views from item_smart_lock_addtype, but this adapter only fills the image and name
     * text and only listens on the swipe layout.
     */
    public static class SwipeHolder extends RecyclerView.ViewHolder {
        TextView tv_delete;
        TextView user_status_tv;
        TextView user_name_tv;
        TextView tv_offline;
        TextView tv_qiyong;
        RelativeLayout smartlock_user_rel;
        ImageView user_img;
        TextView fingerlock_name_tv;
        private SwipeMenuLayout swipe_menu;

        public SwipeHolder(View itemView) {
            super(itemView);
            smartlock_user_rel = (RelativeLayout) itemView.findViewById(R.id.smartlock_user_rel);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            swipe_menu = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_menu);
            user_status_tv = (TextView) itemView.findViewById(R.id.user_status_tv);
            user_name_tv = (TextView) itemView.findViewById(R.id.user_name_tv);
            fingerlock_name_tv = (TextView) itemView.findViewById(R.id.fingerlock_name_tv);
            tv_offline = (TextView) itemView.findViewById(R.id.tv_offline);
            tv_qiyong = (TextView) itemView.findViewById(R.id.tv_qiyong);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            //设锁
            tv_offline.setVisibility(View.GONE);
            tv_qiyong.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
            // Visibility is set once per inflated view rather than per bind, because every row in
            // this list uses the same visible set of views.
            fingerlock_name_tv.setVisibility(View.VISIBLE);

        }
    }



    public interface AddDeviceTypeAdapterInterface{
        void onItemClick(AddDeviceTypeBean mAddDeviceTypeBean);
    }
}
