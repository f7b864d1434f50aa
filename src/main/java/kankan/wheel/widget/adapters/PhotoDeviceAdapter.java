/*
 * Backs a two-level photo browser list: each top-level row is a device, and a row for an NVR host
 * can expand into a nested list of its channel devices, taken from nvr_ipc_map by the host's UID,
 * whose snapshots load on a background task. In edit mode, rows show check marks, and taps flip
 * the isPhotoSelect and isPhotoAllSelected flags on the shared DeviceInfo objects and mirror the
 * chosen channels into delMap, keyed by host UID. Message 1112 goes to the constructor's handler
 * after each selection change. Outside edit mode, taps open PhotoForSingleDeviceActivity or
 * ShowIPCPhotoActivity with the tapped device. setData must run before rows are drawn, because
 * getView reads nvr_ipc_map for every row.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.ShowIPCPhotoActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.FileUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.ScrollViewOfListView;
import com.velbevo.PhotoForSingleDeviceActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoDeviceAdapter extends BaseAdapter {

    /**
     * Channel lists keyed by host UID; getView builds each nested list from it and ResetData walks
     * it to clear channel selections.
     */
    private Map<String,List<DeviceInfo>> nvr_ipc_map;
    /**
     * Caller's map that collects the current selection per host UID; it is changed in place here,
     * never replaced, so the caller sees every update.
     */
    private Map<String,List<DeviceInfo>> delMap;

    private Context mContext;
    /**
     * Top-level rows, filled only through addAllImg.
     */
    private List<DeviceInfo> mList = new ArrayList<DeviceInfo>();
    private boolean isEditing = false;

    private Handler mHandler;

    public PhotoDeviceAdapter(Context mContext, Handler handler){
        this.mContext = mContext;
        this.mHandler = handler;
    }

    /**
     * Stores the caller's map references as they are, so later changes the caller makes to them
     * show on the next redraw, then redraws with the new edit mode.
     */
    public void setData(Map<String,List<DeviceInfo>> nvr_ipc_map, Map<String,List<DeviceInfo>> delMap, boolean isEditing){
        this.nvr_ipc_map = nvr_ipc_map;
        this.delMap = delMap;
        this.isEditing = isEditing;
        notifyDataSetChanged();
    }

    /**
     * Walks the global MainCameraFragment.DeviceList rather than mList and clears the expand and
     * select flags; it does not redraw, so the caller must call notifyDataSetChanged or setData
     * afterwards.
     */
    public void ResetData(){
        for (final DeviceInfo device : MainCameraFragment.DeviceList) {
            device.isPhotoAllSelected = false;
            device.isPhotoOpen = false;
            if (nvr_ipc_map != null){
                for (DeviceInfo mDev : nvr_ipc_map.get(device.UID)){
                    mDev.isPhotoSelect = false;
                }
            }
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the argument list are
     * not seen; no redraw is triggered here.
     */
    public void addAllImg(List<DeviceInfo> list){
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Standard holder reuse: views are looked up once per inflated row and fetched from the
        // tag when a row is recycled.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_device,null);

            holder.deviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.checkState = (ImageView) convertView.findViewById(R.id.rb_state);
            holder.rb_state_ll = (LinearLayout) convertView.findViewById(R.id.rb_state_ll);
            holder.divider_iv  =  convertView.findViewById(R.id.divider_iv);
            holder.view_space  =  convertView.findViewById(R.id.view_space);
            holder.nvr_ipc_img = (ImageView) convertView.findViewById(R.id.nvr_ipc_img);
            holder.ipc_listView = (ScrollViewOfListView) convertView.findViewById(R.id.ipc_list);
            holder.ipc_distance = convertView.findViewById(R.id.ipc_distance);
            holder.divider_iv = convertView.findViewById(R.id.divider_iv);
            holder.left_view = convertView.findViewById(R.id.left_view);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final DeviceInfo deviceInfo = mList.get(position);

        holder.deviceName.setText(deviceInfo.nickName);

        // The nested list, down arrow, spacer and divider show only for a host whose isPhotoOpen
        // is set; every other row collapses them, so recycled views never keep a stale expansion.
        if (deviceInfo.isPhotoOpen && deviceInfo.isNvrHost){
            holder.ipc_listView.setVisibility(View.VISIBLE);
            holder.nvr_ipc_img.setImageResource(R.drawable.setting_list_arrow_down);

            holder.ipc_distance.setVisibility(View.VISIBLE);
            holder.divider_iv.setVisibility(View.VISIBLE);
        }else{
            holder.ipc_listView.setVisibility(View.GONE);
            holder.nvr_ipc_img.setImageResource(R.drawable.selector_account_arrow);

            holder.ipc_distance.setVisibility(View.GONE);
            holder.divider_iv.setVisibility(View.GONE);
        }

        holder.deviceName.setVisibility(View.VISIBLE);
        if (deviceInfo.isNvrHost){
            holder.nvr_ipc_img.setVisibility(View.VISIBLE);
        }else{
            holder.nvr_ipc_img.setVisibility(View.GONE);
        }

        // Edit mode swaps the left view for the check mark and spacer.
        if (isEditing){
            holder.left_view.setVisibility(View.GONE);
            holder.checkState.setVisibility(View.VISIBLE);
            holder.view_space.setVisibility(View.VISIBLE);
        }else{
            holder.left_view.setVisibility(View.VISIBLE);
            holder.checkState.setVisibility(View.GONE);
            holder.view_space.setVisibility(View.GONE);
        }

        // Cases are tried in order. Example: a host with 0 channels is forced closed and a toast
        // is shown. A plain device outside edit mode opens its photo screen. Any other host
        // toggles expansion, even in edit mode, since host selection goes through the check area.
        // A plain device in edit mode toggles its selection.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(deviceInfo.getNvrMaxChannelNs()==0&&deviceInfo.isNvrHost){
                    deviceInfo.isPhotoOpen=false;
                    ToastUtils.show(mContext, mContext.getString(R.string.MeiSheBei), Toast.LENGTH_SHORT);
                }
                else if (!deviceInfo.isNvrHost && !isEditing) {
                    Intent intent = new Intent(mContext, PhotoForSingleDeviceActivity.class);
                    intent.putExtra("deviceInfo", deviceInfo);
                    mContext.startActivity(intent);
                }else if(deviceInfo.isNvrHost){
                    deviceInfo.isPhotoOpen = deviceInfo.isPhotoOpen ? false : true;
                    notifyDataSetChanged();
                }else if (!deviceInfo.isNvrHost && isEditing){
                    notifyIPCData(deviceInfo);
                    notifyDataSetChanged();
                    mHandler.sendEmptyMessage(1112);
                }
            }
        });

        // The top-level check mark reflects isPhotoAllSelected for hosts and plain devices alike,
        // because notifyIPCData flips that flag too.
        if (deviceInfo.isPhotoAllSelected){
            holder.checkState.setImageResource(R.drawable.guide_btn_choose);
        }else{
            holder.checkState.setImageResource(R.drawable.guide_btn_choose_un);
        }
        // For a host this only flips the all-selected flag; the nested rows pick it up when they
        // are next drawn. A plain device goes through the same selection path as a row tap in edit
        // mode.
        holder.rb_state_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (deviceInfo.isNvrHost){
                    deviceInfo.isPhotoAllSelected = deviceInfo.isPhotoAllSelected ? false : true;
                }else{
                    notifyIPCData(deviceInfo);
                }
                notifyDataSetChanged();
                mHandler.sendEmptyMessage(1112);
            }
        });

        // A fresh nested adapter is built on every bind, so each redraw also starts a new snapshot
        // task for that host's channels.
        IPCItemAdapter mIPCAdapter = new IPCItemAdapter();
        mIPCAdapter.setData(nvr_ipc_map.get(deviceInfo.UID), deviceInfo);
        holder.ipc_listView.setAdapter(mIPCAdapter);

        return convertView;
    }

    private class ViewHolder{
        TextView deviceName,  nvr_ipc_offlie_tv,  tv_device_offline_name;
        ImageView checkState;
        LinearLayout rb_state_ll;
        View view_space;
        View divider_iv;
        View ipc_distance;
        ImageView nvr_ipc_img;
        ScrollViewOfListView ipc_listView;
        View left_view;
    }

    /**
     * Rebuilds delMap from scratch out of the global device list. Every device gets an entry,
     * possibly empty. Example: a host with 3 channels, 2 of them selected, maps to a list of those
     * 2.
     */
    public void getAllSelectDevice(){
        delMap.clear();
        for (final DeviceInfo dev : MainCameraFragment.DeviceList) {
            List<DeviceInfo> mList = new ArrayList<DeviceInfo>();
            // Only the channels whose isPhotoSelect flag is set are copied into the new list.
            for (DeviceInfo mDev : dev.getNvrList()){
                if (mDev.isPhotoSelect){
                    mList.add(mDev);
                }
            }
            delMap.put(dev.UID, mList);
        }
    }

    /**
     * Selection toggle for a plain (non-host) device: both flags flip together. When it becomes
     * selected, its UID maps to a one-entry list holding the device itself, reusing any existing
     * list. When it is deselected, that list is emptied but the key stays in the map.
     */
    private void notifyIPCData(DeviceInfo deviceInfo){
        deviceInfo.isPhotoAllSelected = deviceInfo.isPhotoAllSelected ? false : true;
        deviceInfo.isPhotoSelect = deviceInfo.isPhotoSelect ? false : true;
        if (deviceInfo.isPhotoSelect){
            if (delMap.get(deviceInfo.UID) != null){
                delMap.get(deviceInfo.UID).clear();
                delMap.get(deviceInfo.UID).add(deviceInfo);
            }else{
                List<DeviceInfo> list = new ArrayList<DeviceInfo>();
                list.add(deviceInfo);
                delMap.put(deviceInfo.UID, list);
            }
        }else{
            if (delMap.get(deviceInfo.UID) != null){
                delMap.get(deviceInfo.UID).clear();
            }
        }
    }

    /**
     * Fetches the latest snapshot for each device on a worker thread and stores it on the device.
     * It has no completion step, so the images appear only when a row is next bound.
     */
    class MyTask extends AsyncTask<List<DeviceInfo>, Void, Void> {

        @Override
        protected Void doInBackground(List<DeviceInfo>... params) {
            for (DeviceInfo devTemp : params[0]) {
                devTemp.setSnapshot(FileUtils.getlastsnap(devTemp));
            }
            return null;
        }

    }

    /**
     * Lists the channels of one host, mDev, inside an expanded top-level row.
     */
    class IPCItemAdapter extends BaseAdapter{

        private List<DeviceInfo> ipcItemList = new ArrayList<DeviceInfo>();
        private DeviceInfo mDev;

        public IPCItemAdapter(){
        }

        /**
         * Copies the channel entries into this adapter's own list, remembers the host whose flags
         * the rows read and update, then starts the snapshot load on that list.
         */
        public void setData(List<DeviceInfo> mList, DeviceInfo dev){
            ipcItemList.clear();
            ipcItemList.addAll(mList);
            mDev = dev;
            // load the snapshots off the UI thread
            MyTask myTask = new MyTask();
            myTask.execute(ipcItemList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ipcItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return ipcItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder ;
            if (convertView == null){
                convertView = View.inflate(mContext, R.layout.item_ipc, null);
                mViewHolder = new ViewHolder();

                mViewHolder.rb_state = (ImageView) convertView.findViewById(R.id.rb_state);
                mViewHolder.ipc_img = (ImageView) convertView.findViewById(R.id.ipc_img);
                mViewHolder.ipc_name = (TextView) convertView.findViewById(R.id.ipc_name_tv);
                mViewHolder.ipc_distance = convertView.findViewById(R.id.divider_line);
                mViewHolder.view_space = convertView.findViewById(R.id.view_space);
                convertView.setTag(mViewHolder);
            }else{
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final DeviceInfo device = ipcItemList.get(position);

            // Only the first nested row shows the divider line.
            if (position != 0){
                mViewHolder.ipc_distance.setVisibility(View.GONE);
            }else{
                mViewHolder.ipc_distance.setVisibility(View.VISIBLE);
            }

            if (null != device.getSnapshot()) {
                mViewHolder.ipc_img.setImageBitmap(device.getSnapshot());
            } else {
                mViewHolder.ipc_img.setImageResource(R.drawable.timeline_searchresults_video_default);
            }
            mViewHolder.ipc_name.setText(device.nickName);

            if (isEditing){
                mViewHolder.rb_state.setVisibility(View.VISIBLE);
                mViewHolder.view_space.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.rb_state.setVisibility(View.GONE);
                mViewHolder.view_space.setVisibility(View.GONE);
            }

            // The host's all-selected flag only ever sets a channel's flag here; clearing comes
            // from a channel tap or ResetData.
            if (mDev.isPhotoAllSelected){
                device.isPhotoSelect = true;
            }

            if (device.isPhotoSelect){
                mViewHolder.rb_state.setImageResource(R.drawable.guide_btn_choose);
            }else{
                mViewHolder.rb_state.setImageResource(R.drawable.guide_btn_choose_un);
            }

            // Outside edit mode a tap opens the channel's photos. In edit mode the tap flips this
            // channel, then rebuilds the host's selection from every channel in this list.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isEditing) {
                        Intent intent = new Intent(mContext, ShowIPCPhotoActivity.class);
                        intent.putExtra("deviceInfo", device);
                        mContext.startActivity(intent);
                    } else {
                        device.isPhotoSelect = device.isPhotoSelect ? false : true;
                        List<DeviceInfo> mList = new ArrayList<DeviceInfo>();
                        for (DeviceInfo dev : ipcItemList) {
                            if (dev.isPhotoSelect) {
                                mList.add(dev);
                            }
                        }
                        // Reuses the existing list object when one is already stored, so any
                        // outside reference to delMap's list for this host stays current.
                        if (delMap.get(mDev.UID) != null) {
                            delMap.get(mDev.UID).clear();
                            delMap.get(mDev.UID).addAll(mList);
                        } else {
                            delMap.put(mDev.UID, mList);
                        }

                        // The host counts as fully selected only when the count equals its channel
                        // maximum. Example: a maximum of 4 with 4 channels selected sets the flag;
                        // 3 selected clears it.
                        if (delMap.get(mDev.UID).size() == mDev.getNvrMaxChannelNs()) {
                            mDev.isPhotoAllSelected = true;
                        }else{
                            mDev.isPhotoAllSelected = false;
                        }
                        mHandler.sendEmptyMessage(1112);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }
        class ViewHolder{
            ImageView rb_state, ipc_img;
            TextView ipc_name;
            View ipc_distance;
            View view_space;
        }

    }

}
