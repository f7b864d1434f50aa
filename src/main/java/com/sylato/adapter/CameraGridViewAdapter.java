/*
 * Binds DeviceInfo entries into a grid of camera tiles, each showing a snapshot or placeholder,
 * the nick name, a type icon and a play button. The constructor reads the screen size from the
 * hosting BaseActivity and picks a starting layout mode from the size of
 * MainCameraFragment.DeviceList. setData, setChange and setPlayingUID each update state and then
 * redraw. getView sizes the background image from the mode and the screen width, then styles the
 * tile by whether the device is reachable and whether its UID matches the playing UID.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.zhishi.NVRIPC.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraGridViewAdapter extends BaseAdapter implements Serializable {

	/**
	 * The list is wrapped by Collections.synchronizedList, so each single call on it is
	 * synchronized; the clear-then-addAll in setData is two separate calls, not one atomic step.
	 */
	public List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());// 设备列表

	private Context mContext;
	/**
	 * Layout mode read by getView: 0 sizes tiles for three per screen width, and any other value
	 * sizes them for two.
	 */
	private int mChange = 0;// 界面变化

	private int screenWidth;
	private int screenHeight;
	/**
	 * UID of the camera highlighted as playing, or null when none is; compared with each row's UID
	 * in getView.
	 */
	private String playUID;//正在播放的UID

	/**
	 * 构造方法
	 */
	public CameraGridViewAdapter(Context context) {
		this.mContext = context;
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		WindowManager manager = (WindowManager) ((BaseActivity) mContext).getWindowManager();
		Display display = manager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Up to six devices start in the two-across mode, so 6 devices give mode 1 and 7 give mode
		// 0.
		if (MainCameraFragment.DeviceList.size() <= 6) {
			mChange = 1;
		} else {
			mChange = 0;
		}
	}

	/**
	 * 设置设备列表
	 *
	 * @param mDeviceList
	 */
	public void setData(List<DeviceInfo> mDeviceList) {
		DeviceList.clear();
		DeviceList.addAll(mDeviceList);
		notifyDataSetChanged();
	}

	public void setPlayingUID(String UID) {
		this.playUID = UID;
		notifyDataSetChanged();
	}

	/**
	 * 设置变化
	 *
	 * @param change
	 */
	public void setChange(int change) {
		this.mChange = change;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return DeviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return DeviceList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_room_camera, null);
			mViewHolder.item_camera_img = (ImageView) convertView
					.findViewById(R.id.item_camera_img);
			mViewHolder.item_camera_img_bg = (ImageView) convertView
					.findViewById(R.id.item_camera_img_bg);
			mViewHolder.myplayButton = (ImageView) convertView.findViewById(R.id.myplayButton);
			mViewHolder.myplayTextView=(TextView) convertView.findViewById(R.id.myplayTextView);
			mViewHolder.item_camera_name_tv = (TextView) convertView
					.findViewById(R.id.item_camera_name_tv);
			mViewHolder.room_camera_rl = (RelativeLayout) convertView
					.findViewById(R.id.room_camera_rl);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Integer division happens before the float multiply; with a 1080 px width, mode 0 gives
		// 360 by (int)(360*0.9)=324, and mode 1 gives 540 by (int)(540*0.6)=324.
		if (mChange == 0) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 3, (int) (screenWidth / 3 * 0.9));
			mViewHolder.item_camera_img_bg.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, (int) (screenWidth / 2 * 0.6));
			mViewHolder.item_camera_img_bg.setLayoutParams(params);
		}

		DeviceInfo camera = DeviceList.get(position);
		// Reset first because recycled tiles may still have the playing highlight from another
		// device.
		mViewHolder.room_camera_rl.setBackgroundResource(R.color.alpha);
		// A device that is not online, or whose connectionStatus is 8, gets the default picture
		// and no play button; status 8 takes this branch even when online is true.
		if (!camera.online || camera.connectionStatus == 8) {

			// Both sub-branches set the same picture, hidden play button, icon and name, and
			// differ only in the order of the calls.
			if (camera.connectionStatus == 12) {
				mViewHolder.item_camera_img_bg.setImageResource(R.drawable.home_pics_defualt);
				mViewHolder.myplayButton.setVisibility(View.GONE);
				if (camera.isLowPowerDevice)
					mViewHolder.item_camera_img.setImageResource(R.drawable.home_icon_doorbell);
				else
					mViewHolder.item_camera_img.setImageResource(R.drawable.home_icon_offline);
				mViewHolder.item_camera_name_tv.setText(camera.nickName);
			} else {
				mViewHolder.myplayButton.setVisibility(View.GONE);
				mViewHolder.item_camera_img_bg.setImageResource(R.drawable.home_pics_defualt);
				if (camera.isLowPowerDevice)
					mViewHolder.item_camera_img.setImageResource(R.drawable.home_icon_doorbell);
				else
					mViewHolder.item_camera_img.setImageResource(R.drawable.home_icon_offline);
				mViewHolder.item_camera_name_tv.setText(camera.nickName);
			}


		} else {
			// Only the tile whose UID equals playUID gets the circle_rect outline and loses its
			// play button; every other reachable tile shows the button.
			if(playUID != null && playUID.equals( camera.UID)){
				mViewHolder.myplayButton.setVisibility(View.GONE);
				mViewHolder.room_camera_rl.setBackgroundResource(R.drawable.circle_rect);
			}else{
				mViewHolder.myplayButton.setVisibility(View.VISIBLE);
				mViewHolder.room_camera_rl.setBackgroundResource(R.color.alpha);
			}
			// The live snapshot is used when one exists; otherwise the default picture replaces
			// whatever image a recycled tile held.
			if (camera.getSnapshot() != null) {
				mViewHolder.item_camera_img_bg.setImageBitmap(camera
						.getSnapshot());
			} else {
				mViewHolder.item_camera_img_bg
						.setImageResource(R.drawable.home_pics_defualt);
			}
			mViewHolder.item_camera_name_tv.setText(camera.nickName);
			// Low-power devices get the doorbell icon, and all others get the online camera icon,
			// using the online variants of both icons.
			if (camera.isLowPowerDevice) {
				mViewHolder.item_camera_img
						.setImageResource(R.drawable.home_icon_doorbell01);
			} else {
				mViewHolder.item_camera_img
						.setImageResource(R.drawable.home_icon_online01);
			}
		}
		return convertView;
	}

	/**
	 * 显示布局hold
	 */
	@SuppressWarnings("unused")
	class ViewHolder {
		RelativeLayout camera_rel;
		ImageView item_camera_img;
		ImageView item_camera_img_bg;
		ImageView myplayButton;
		TextView myplayTextView;
		TextView item_camera_name_tv;
		RelativeLayout room_camera_rl;
	}

}
