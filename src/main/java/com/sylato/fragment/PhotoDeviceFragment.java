/*
 * Builds nvr_ipc_map from MainCameraFragment.DeviceList and hands that map, delMap and the edit
 * flag to PhotoDeviceAdapter, which posts message 1112 to handle. Picks live in two flags,
 * isPhotoAllSelected on a device and isPhotoSelect on each entry of its list, and picked() merges
 * them. Deleting walks the device list, removes the files of each picked folder, then leaves edit
 * mode and resets the picks through resetData. Every device in DeviceList needs an entry in
 * nvr_ipc_map, since the handler and the clicks look it up without a check.
 */
package com.sylato.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.UbiaApplication;
import com.sylato.base.BaseFragment;
import com.sylato.bean.DeviceInfo;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.adapters.PhotoDeviceAdapter;

/**
 * The album by device: one row per device, an NVR opening to its channels. A tap opens the photos
 * of a camera or channel; in edit mode the picked ones have their saved pictures and recordings
 * deleted. The files of a device lie in PHOTO_SAVE_URL + UID + "/", those of an NVR channel in a
 * subfolder named by the channel.
 */
public class PhotoDeviceFragment extends BaseFragment implements View.OnClickListener {

	private PhotoDeviceAdapter photoAdapter;
	private TextView rightText;
	private View del_bottom_layout2;
	private ImageView select_imgs;
	private boolean isEditing = false;
	private boolean isSelectAll = false;
	/** The cameras of each device by UID: an NVR's channels, or the camera itself. */
	private Map<String, List<DeviceInfo>> nvr_ipc_map = new HashMap<String, List<DeviceInfo>>();
	/** What edit mode has picked for deletion, by UID. */
	private Map<String, List<DeviceInfo>> delMap = new HashMap<String, List<DeviceInfo>>();

	/** Message 1112 comes from the adapter after each pick; it updates the select-all mark. */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1112) {
				// Counts entries, not devices: an NVR with 4 channels counts 4 and a camera 1.
				// With one such NVR and one camera, 3 ticked channels plus the camera give 4 of 5,
				// so the mark stays off.
				int delCount = 0, allCount = 0;
				for (DeviceInfo dev : MainCameraFragment.DeviceList) {
					delCount += picked(dev).size();
					allCount += nvr_ipc_map.get(dev.UID).size();
				}
				// allCount > 0 keeps the mark off when no entry exists at all, for example with an
				// NVR that reports zero channels.
				isSelectAll = allCount > 0 && delCount == allCount;
				select_imgs.setImageResource(isSelectAll ? R.drawable.guide_btn_choose : R.drawable.guide_btn_choose_un);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.photo_device_fragment, container, false);
		// The map must be filled before the adapter receives it below.
		setAllData();
		ListView list = (ListView) v.findViewById(R.id.lv_device_snapt_nvr);
		photoAdapter = new PhotoDeviceAdapter(getActivity(), handle);
		photoAdapter.addAllImg(MainCameraFragment.DeviceList);
		list.setAdapter(photoAdapter);
		list.setEmptyView(v.findViewById(R.id.photo_empty));
		rightText = (TextView) v.findViewById(R.id.right2_tv);
		rightText.setText(R.string.XuanZe);
		rightText.setOnClickListener(this);
		del_bottom_layout2 = v.findViewById(R.id.del_bottom_layout2);
		select_imgs = (ImageView) v.findViewById(R.id.select_imgs);
		v.findViewById(R.id.select_all_rel).setOnClickListener(this);
		v.findViewById(R.id.delete).setOnClickListener(this);
		photoAdapter.setData(nvr_ipc_map, delMap, isEditing);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only a warning; the list is still shown when the card is missing.
		if (!getHelper().isSDCardValid()) {
			getHelper().showMessage(R.string.SDKaWeiJiaZai);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right2_tv:
			// Each change of mode drops the picks made so far.
			isEditing = !isEditing && MainCameraFragment.DeviceList.size() != 0;
			rightText.setText(isEditing ? R.string.WanCheng : R.string.XuanZe);
			del_bottom_layout2.setVisibility(isEditing ? View.VISIBLE : View.GONE);
			resetData();
			break;
		case R.id.select_all_rel:
			isSelectAll = !isSelectAll;
			for (DeviceInfo dev : MainCameraFragment.DeviceList) {
				dev.isPhotoAllSelected = isSelectAll;
				for (DeviceInfo mDev : nvr_ipc_map.get(dev.UID)) {
					mDev.isPhotoSelect = isSelectAll;
				}
			}
			select_imgs.setImageResource(isSelectAll ? R.drawable.guide_btn_choose : R.drawable.guide_btn_choose_un);
			photoAdapter.setData(nvr_ipc_map, delMap, isEditing);
			break;
		case R.id.delete:
			deleteFile();
			break;
		default:
			break;
		}
	}

	/** Deletes the files of every picked camera or channel, then leaves edit mode. */
	private void deleteFile() {
		for (DeviceInfo dev : MainCameraFragment.DeviceList) {
			File devDir = new File(UbiaApplication.PHOTO_SAVE_URL + dev.UID + "/");
			for (DeviceInfo mDev : picked(dev)) {
				// An NVR channel's files lie under the channel number inside the device folder, so
				// channel 2 of UID X is PHOTO_SAVE_URL + X + "/2"; for a camera, the device folder
				// itself is cleared.
				deleteFiles(dev.isNvrHost ? new File(devDir, "" + mDev.getiChannel()) : devDir);
			}
		}
		isEditing = false;
		rightText.setText(R.string.XuanZe);
		del_bottom_layout2.setVisibility(View.GONE);
		resetData();
	}

	/** The cameras or channels of a device picked for deletion: all of them when it is ticked. */
	private List<DeviceInfo> picked(DeviceInfo dev) {
		List<DeviceInfo> picked = new ArrayList<DeviceInfo>();
		for (DeviceInfo mDev : nvr_ipc_map.get(dev.UID)) {
			// The device tick wins: with isPhotoAllSelected set, every entry counts whatever its
			// own flag says.
			if (dev.isPhotoAllSelected || mDev.isPhotoSelect) {
				picked.add(mDev);
			}
		}
		return picked;
	}

	/** Removes the files of a folder, then the folder when it is left empty. */
	private void deleteFiles(File dir) {
		// listFiles gives null when the folder is missing or cannot be read, and then nothing is
		// deleted.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Subfolders are left in place, and delete does not remove a folder that still holds
			// them, so such a folder stays.
			if (f.isFile()) {
				f.delete();
			}
		}
		dir.delete();
	}

	/** One entry per UID: a placeholder per channel for an NVR, else the camera itself. */
	private void setAllData() {
		nvr_ipc_map.clear();
		for (DeviceInfo dev : MainCameraFragment.DeviceList) {
			List<DeviceInfo> ipc_list = new ArrayList<DeviceInfo>();
			if (dev.isNvrHost) {
				for (int i = 0; i < dev.getNvrMaxChannelNs(); i++) {
					// Each placeholder carries only the UID, a name and a channel, so picks on an
					// NVR's channels are marked on these objects, not on the NVR's own DeviceInfo.
					DeviceInfo channel = new DeviceInfo();
					channel.UID = dev.UID;
					// Channels are numbered from 0: an NVR with 4 channels gets the TongDao string
					// followed by 0 to 3.
					channel.nickName = getString(R.string.TongDao) + i;
					channel.setiChannel(i);
					ipc_list.add(channel);
				}
			} else {
				// A camera maps to itself, so ticking it sets isPhotoSelect on the very object in
				// DeviceList.
				ipc_list.add(dev);
			}
			nvr_ipc_map.put(dev.UID, ipc_list);
		}
	}

	private void resetData() {
		photoAdapter.ResetData();
		// Cleared in place, because the adapter holds this same map object.
		delMap.clear();
		isSelectAll = false;
		select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
		photoAdapter.setData(nvr_ipc_map, delMap, isEditing);
	}
}
