/*
 * Shows the shared MainCameraFragment.DeviceList in two interchangeable lists: a plain ListView
 * backed by ImageAdapter, and a DragSortListView backed by CameraManagementRiseAdapter for
 * reordering. The title-bar sort button flips which list is visible. Both paths call fillData,
 * which re-sorts the shared list through CameraDataUtil.sortCamera and pushes it into both
 * adapters. Tapping a device in the plain list opens DeviceSettingActivity with that device's
 * fields in a Bundle. A drag-and-drop in the sortable list reorders its adapter and hands the new
 * order to CameraDataUtil.sortingCameraList together with the database helper.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.adapter.CameraManagementRiseAdapter;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.CameraDataUtil;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceConfigFragment extends BaseContentFragment implements  AdapterView.OnItemClickListener ,View.OnClickListener
{
    /**
     * Fetched in onCreateView and passed to CameraDataUtil.sortingCameraList when a drag ends.
     */
    private DataBaseHelper helper;
    /**
     * Holds the single instance handed out by getInstance; it is static, so it outlives any one
     * view.
     */
    public static DeviceConfigFragment eventDeviceFragment;
    private ImageView rightIco;
    private TextView right2_tv;
    private ImageView back;
    private LinearLayout ll_no_connect_tips;
    private TextView title;
    /**
     * Holds its own copy of the device list, so it only shows changes after fillData or setData
     * refills it.
     */
    private ImageAdapter mAdapter;
    private ListView mListView;
    private DragSortListView camera_list_rise;
    private CameraManagementRiseAdapter cameraRiseAdapter;
/**
 * True while the drag-sort list is shown; it is reset to false each time the view is created.
 */
private boolean  isSort ;
	private DragSortController mController;
	
	/**
	 * Maps how far the drag has moved into the scroll zone (w) to a scroll speed. Past 0.8 it
	 * jumps to count/0.001, so with 5 devices that is 5000. Otherwise it grows linearly, so w =
	 * 0.5 gives 5.
	 */
	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
							@Override
							public float getSpeed(float w, long t) {
								if (w > 0.8f) {
									// Traverse all views in a millisecond
									return ((float) cameraRiseAdapter.getCount()) / 0.001f;
								} else {
									return 10.0f * w;
								}
							}
					};
					
    /**
     * Creates the fragment lazily on the first call. Later calls return that same object, even
     * after its view has been destroyed.
     */
    public static DeviceConfigFragment getInstance()
    {
    	Log.i("IOTCamera", "====into  eventDeviceFragment camera====");
    	if(eventDeviceFragment == null)
    		eventDeviceFragment = new DeviceConfigFragment();
    	
    	return eventDeviceFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.CaiDan);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	// Both lists come from this one layout. isShowCamera then picks whether the plain list or
    	// the empty-state tips show.
    	View v = View.inflate(getActivity(), R.layout.list , null);
    	initView(v);

		mListView = (ListView) v.findViewById(R.id.list);
		mAdapter = new ImageAdapter(getActivity(), MainCameraFragment.DeviceList);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		helper = DataBaseHelper.getInstance(getActivity());
        
		// Both adapters are built from the same shared list here. Their order is kept in step
		// later by fillData.
		cameraRiseAdapter = new CameraManagementRiseAdapter(getActivity(), MainCameraFragment.DeviceList);
		camera_list_rise = (DragSortListView) v.findViewById(R.id.camera_list_rise);
		camera_list_rise.setAdapter(cameraRiseAdapter);
		isSort=false;
		camera_list_rise.setDropListener(onDrop);
		camera_list_rise.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		camera_list_rise.setDragScrollProfile(ssProfile);
		// Dragging starts only from a row's view with id drag_handle. The controller also serves
		// as the touch listener, so the list sees the touches that start a drag.
		mController = buildController(camera_list_rise);
		camera_list_rise.setFloatViewManager(mController);
		camera_list_rise.setOnTouchListener(mController);
		isShowCamera();

	return v;
    }

public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
		return controller;
	}

	/**
	 * Returns true for every key, so the caller treats all keys as consumed; only Back does
	 * something, opening or closing the sliding menu.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.toggleSlidingMenu();
		}
		return true;
	}
    
    @Override
    public void onResume()
    {
    	super.onResume();
        
        // mAdapter and cameraRiseAdapter only exist after onCreateView, so this skips fillData if
        // the view was never built. setData inside fillData already notifies, so the extra notify
        // here just triggers another redraw.
        if(mAdapter != null)
        {
        	fillData();
        	mAdapter.notifyDataSetChanged();
        }    	
        
    }

    /**
     * The title view is looked up through com.danale.sdk.R rather than the app's R. The left area
     * and the two right-hand controls all send their clicks to onClick.
     */
    private void initView(View v) {
        ll_no_connect_tips = (LinearLayout) v.findViewById(R.id.ll_no_connect_tips);
        back = (ImageView) v.findViewById(R.id.back);
        title = (TextView) v.findViewById(com.danale.sdk.R.id.title);
        rightIco = (ImageView) v.findViewById(R.id.right_image2);

        title.setText(getResources().getString(R.string.SheXiangJiXuanZe));
        back.setImageResource(R.drawable.title_bar_guide_top_menu_press);
        back.setVisibility(View.VISIBLE);
        rightIco.setImageResource(R.drawable.title_bar_guide_connect_add_press);

        v.findViewById(R.id.left_ll).setOnClickListener(this);
        rightIco.setOnClickListener(this);
        
        right2_tv=(TextView) v.findViewById(R.id.right2_tv);
        right2_tv.setText(getString(R.string.PaiXu));
        right2_tv.setVisibility(View.VISIBLE);
        right2_tv.setOnClickListener(this);
    }
    /**
     * Called only when the view is created. It switches the plain list and the no-device tips and
     * never touches the drag-sort list.
     */
    private void isShowCamera() {
        if (MainCameraFragment.DeviceList.size() <= 0) {
            ll_no_connect_tips.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            ll_no_connect_tips.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Indexes the shared DeviceList rather than the adapter copy; the positions match because
     * fillData fills both from that list. The bounds check skips taps on rows beyond the shared
     * list's size.
     */
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)  { 
		if(pos < MainCameraFragment.DeviceList.size())
		{
			DeviceInfo selectedDevice = MainCameraFragment.DeviceList.get(pos);
			Bundle bundle = new Bundle();
            // Clears the count on the shared DeviceInfo object, so other screens reading
            // DeviceList see it as zero too.
            selectedDevice.n_gcm_count =0;
            
			bundle.putString("dev_uuid", selectedDevice.UUID);
			bundle.putString("dev_uid", selectedDevice.UID);
			bundle.putString("dev_nickName", selectedDevice.nickName);
			bundle.putString("view_acc", selectedDevice.viewAccount);
			bundle.putString("view_pwd", selectedDevice.viewPassword);
			bundle.putInt("camera_channel", selectedDevice.channelIndex);
			bundle.putLong("db_id", selectedDevice.DBID);
			// The boolean is sent as an int: 1 when public, 0 otherwise.
			if(selectedDevice.isPublic)
		    {
		    	bundle.putInt("camera_public", 1);
		    }
		    else
		    {
		    	bundle.putInt("camera_public", 0);
		    }

			Intent intent;
			intent = new Intent(getActivity() , DeviceSettingActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	} 
    
    private class ImageAdapter extends BaseAdapter
    {
        /**
         * The constructor and setData copy entries into this list, so later changes to DeviceList,
         * such as the swap below, don't appear here until setData runs again.
         */
        private List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
        private Context context;
        private DisplayImageOptions options;
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        public ImageAdapter(Context context, List<DeviceInfo> deviceInfos)
        {
            this.context = context;
            this.deviceInfos.addAll(deviceInfos);

            // Sets one background image to show while loading, for an empty URI and on failure.
            // These options are used only with imageLoader, and getView below sets images
            // directly.
            options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.home_bg01)
            .showImageForEmptyUri(R.drawable.home_bg01)
            .showImageOnFail(R.drawable.home_bg01)
            .build();
            
        }

        /**
         * Replaces the copy and notifies the list view, so callers need no separate notify.
         */
        public void setData(List<DeviceInfo> mdeviceInfos)
        {
            deviceInfos.clear();
            deviceInfos.addAll(mdeviceInfos);
            this.notifyDataSetChanged();
        }
        
        @Override
        public int getCount()
        {
            return deviceInfos.size();
        }

        @Override
        public Object getItem(int position)
        {
            return deviceInfos.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
        	ViewHolder holder;
            final DeviceInfo deviceInfo = deviceInfos.get(position);
            
            // 使用holder减少控件查找次数以提升效率
            
            if (convertView == null) 
            {
                holder = new ViewHolder();
                
                // The cameraup button is hidden and gets its click listener only when a row is
                // first inflated. Recycled rows just have the tag updated below, so the listener
                // reads the current position from the tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.photo_device_list_item, null);
                holder.tvDeviceName = (TextView) convertView.findViewById(R.id.cuepointListItemPrimary);
                holder.tvDeviceLocation= (TextView) convertView.findViewById(R.id.cuepointListItemSecondary);
                holder.imageView = (ImageView) convertView.findViewById(R.id.cuepointListItemThumbnail);
                holder.tvDevicestatus= (TextView) convertView.findViewById(R.id.cuepointListItemThird);
                holder.camera_status_iv= (ImageView) convertView.findViewById(R.id.camera_status_iv);
                holder.cameraup= (ImageView) convertView.findViewById(R.id.cameraup);
                holder.camera_info= (ImageView) convertView.findViewById(R.id.camera_info);

                convertView.setTag(holder);
                holder.cameraup.setVisibility(View.GONE);
                holder.cameraup.setTag(position);
            	LogHelper.v("cameraup", "ClickdeviceInfo position ="+position);
                if(holder.cameraup !=null)holder.cameraup .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                       ImageView imgbt = (ImageView)arg0;
                       // The position comes from the tag, not from the captured position, so it
                       // stays right after the row is recycled.
                       Integer clickposition = (Integer)imgbt.getTag();
                       DeviceInfo ClickdeviceInfo=deviceInfos.get(clickposition);

                   			// Moves the device one place up and ignores the top row. For example,
                   			// a click at 2 swaps entries 1 and 2. Each database row is rewritten
                   			// with the other device's fields, so the rows keep their DBIDs but
                   			// swap their contents.
                   			if ( clickposition> 0){
                   			DeviceInfo UpClickdeviceInfo=deviceInfos.get(clickposition-1);
                   			LogHelper.v("cameraup", "ClickdeviceInfo = "+ClickdeviceInfo.UID+"  clickposition="+clickposition+"  UpClickdeviceInfo.DBID="+UpClickdeviceInfo.DBID+"  ClickdeviceInfo.DBID="+ClickdeviceInfo.DBID);
                   			new DatabaseManager(context).updateDeviceInfoByDBID(UpClickdeviceInfo.DBID,ClickdeviceInfo.UID ,
                   														ClickdeviceInfo.nickName, "", "", ClickdeviceInfo.viewAccount, 
                   														ClickdeviceInfo.viewPassword, ClickdeviceInfo.EventNotification, ClickdeviceInfo.channelIndex, ClickdeviceInfo.isPublic);
                   			new DatabaseManager(context).updateDeviceInfoByDBID(ClickdeviceInfo.DBID,UpClickdeviceInfo.UID ,
                   					 UpClickdeviceInfo.nickName, "", "", UpClickdeviceInfo.viewAccount, 
                   					 UpClickdeviceInfo.viewPassword, UpClickdeviceInfo.EventNotification, UpClickdeviceInfo.channelIndex, UpClickdeviceInfo.isPublic);
                   			// Swaps the in-memory DBIDs to match the rewritten rows, so each
                   			// DeviceInfo again points at the row that now holds its data.
                   			long DBID= ClickdeviceInfo.DBID;
                   			ClickdeviceInfo.DBID=UpClickdeviceInfo.DBID;
                   			UpClickdeviceInfo.DBID=DBID;
	                   			// The swap is applied to the shared DeviceList, not to this
	                   			// adapter's copy. The copy picks up the new order on the next
	                   			// setData call.
	                   			Collections.swap(MainCameraFragment.DeviceList, clickposition-1, clickposition);
	                   	        mAdapter.notifyDataSetChanged();
                   			}

                    }
                });else{LogHelper.v("cameraup", "ClickdeviceInfo null ");}
            }
            else
            {
    				holder = (ViewHolder) convertView.getTag();
    				// A recycled row needs its tag updated to the new position, or the up button
    				// would act on the row it showed before.
    				holder.cameraup.setTag(position); //初始化
    			
    				LogHelper.v("cameraup", "holder null ");
    			}
            holder.tvDeviceName.setText(deviceInfo.nickName);
            holder.tvDeviceLocation.setText(deviceInfo.location);
            String mStatus=deviceInfo.Status;
			// First sets the status from the Status string by matching it against the two resource
			// strings. Any other text is shown as is and the icon is hidden. The flag checks below
			// may then overwrite this.
			if (getResources().getString(R.string.ZaiXian).equals(mStatus)) {
				holder.camera_status_iv.setVisibility(View.VISIBLE);
				holder.camera_status_iv.setImageResource(R.drawable.home_icon_online01);
				holder.tvDevicestatus.setText(getResources().getString(R.string.ZaiXian));
				holder.tvDevicestatus.setTextColor(context.getResources().getColor(R.color.txt_light_black));
			} else if (getResources().getString(R.string.LiXian).equals(mStatus)) {
				holder.camera_status_iv.setVisibility(View.VISIBLE);
				holder.camera_status_iv.setImageResource(R.drawable.setting_list_offline_icon);
				holder.tvDevicestatus.setText(getResources().getString(R.string.LiXian));
			} else {
				holder.camera_status_iv.setVisibility(View.GONE);
				holder.camera_status_iv.setImageResource(R.drawable.setting_list_offline_icon);
				holder.tvDevicestatus.setText(deviceInfo.Status);
			}

            // An online device with a snapshot shows the bitmap, and an offline one shows the
            // default picture. An online device without a snapshot leaves the image view as it
            // was.
            if (deviceInfo.getSnapshot() != null && deviceInfo.online)
            {
            	holder.imageView.setImageBitmap(deviceInfo.getSnapshot());
            }
            else if(!deviceInfo.online)
            {
                holder.imageView.setImageResource(R.drawable.home_pics_defualt);
            }

        	// The flags are checked in order and the first match wins, so online beats
        	// connectionStatus 8 and 9. Those beat the offline case, which applies only when
        	// ChangePassword is false, and that beats lineing. If nothing matches, the
        	// string-based status above stays.
        	if(deviceInfo.online)
        	{
        		holder.camera_status_iv.setVisibility(View.VISIBLE);
        		holder.camera_status_iv.setImageResource(R.drawable.home_icon_online01);
        		holder.tvDevicestatus.setText(getResources().getString(R.string.ZaiXian));
        		holder.tvDevicestatus.setTextColor(context.getResources().getColor(R.color.txt_light_black));
        	}
        	else if(deviceInfo.connectionStatus == 8)
        	{
        		holder.camera_status_iv.setVisibility(View.VISIBLE);
        		holder.camera_status_iv.setImageResource(R.drawable.home_icon_offline);
        		holder.tvDevicestatus.setText(getResources().getString(R.string.CuoWuMiMa));
        		holder.tvDevicestatus.setTextColor(context.getResources().getColor(R.color.txt_light_black));
        	}
        	else if(deviceInfo.connectionStatus == 9)
        	{
        		holder.camera_status_iv.setVisibility(View.VISIBLE);
        		holder.camera_status_iv.setImageResource(R.drawable.home_icon_offline);
        		holder.tvDevicestatus.setText(getResources().getString(R.string.RenShuYiMan));
        		holder.tvDevicestatus.setTextColor(context.getResources().getColor(R.color.txt_light_black));
        	}
        	else if(deviceInfo.offline  && deviceInfo.ChangePassword == false)
        	{
        		holder.camera_status_iv.setVisibility(View.VISIBLE);
        		holder.camera_status_iv.setImageResource(R.drawable.home_icon_offline);
        		holder.tvDevicestatus.setText(getResources().getString(R.string.LiXian));
        		holder.tvDevicestatus.setTextColor(context.getResources().getColor(R.color.txt_light_black));
        	}
        	else if(deviceInfo.lineing)
        	{
        		holder.camera_status_iv.setVisibility(View.VISIBLE);
        		holder.camera_status_iv.setImageResource(R.drawable.home_icon_offline);
        		holder.tvDevicestatus.setText(getResources().getString(R.string.ZhengZaiLianJie));
        		holder.tvDevicestatus.setTextColor(context.getResources().getColor(R.color.txt_light_black));
        	}


            return convertView;
        }
        
        class ViewHolder
        {
            public TextView tvDeviceName;
            public TextView tvDeviceLocation;
            public TextView tvDevicestatus;
            public ImageView imageView,cameraup,camera_info,camera_status_iv;
        }

    }
	
	/**
	 * Does nothing when a row is dropped where it started. Otherwise it moves the dragged device:
	 * for example, from 3 to 1 removes it by UID and inserts it at 1, shifting the old 1 and 2
	 * down by one.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				DeviceInfo item =(DeviceInfo) cameraRiseAdapter.getItem(to);
				DeviceInfo itemfrom =(DeviceInfo) cameraRiseAdapter.getItem(from);
				cameraRiseAdapter.remove(itemfrom.UID);
				cameraRiseAdapter.insert(itemfrom, to);
				// Hands a fresh copy of the new order to CameraDataUtil.sortingCameraList, so that
				// call doesn't work on the adapter's own list.
				allCamera.clear();
				allCamera.addAll(cameraRiseAdapter.getmCameralist());
				CameraDataUtil.sortingCameraList(allCamera,helper);
				cameraRiseAdapter.setmDeviceInfo(cameraRiseAdapter.getmCameralist());
			}
		}
	};

	private List<DeviceInfo> allCamera = new ArrayList<DeviceInfo>();

	@Override
	public void onClick(View arg0) {
		// The left area opens or closes the sliding menu. The sort text switches between the two
		// lists. The right icon opens AddDeviceFirstChooseActivity.
		switch (arg0.getId()) {
		case R.id.left_ll:
			super.toggleSlidingMenu();
			break;
		case R.id.right2_tv:

			// Each tap flips the mode. Both branches refill the data, so the list that becomes
			// visible shows the current sorted order. The label switches between the WanCheng and
			// PaiXu strings.
			isSort=!isSort;
			 if(isSort){
				    mListView.setVisibility(View.GONE);
				    camera_list_rise.setVisibility(View.VISIBLE);
				    right2_tv.setText(getString(R.string.WanCheng));
				    fillData();
			 }else{
				mListView.setVisibility(View.VISIBLE);
				camera_list_rise.setVisibility(View.GONE);
				right2_tv.setText(getString(R.string.PaiXu)); 
					fillData();
			 }
			break;
		case R.id.right_image2:
			startActivity(new Intent(getActivity(), AddDeviceFirstChooseActivity.class));
			break;
		default:
			break;
		}

	}
	/**
	 * sortCamera runs first, so both adapters get the re-sorted DeviceList. Both adapter objects
	 * must exist, which happens in onCreateView.
	 */
	public void fillData(){
		CameraDataUtil.sortCamera();
    	cameraRiseAdapter.setmDeviceInfo(MainCameraFragment.DeviceList);
        mAdapter.setData(MainCameraFragment.DeviceList);
	}
    
}
