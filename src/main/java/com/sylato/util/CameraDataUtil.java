/*
 * Keeps the on-screen device order and the database in step. sortCamera reloads every stored
 * device and copies each stored sortid onto the matching entry of MainCameraFragment.DeviceList by
 * UID. It then sorts that list by DeviceInfo's natural ordering, and sortingCameraList wipes the
 * table and re-inserts the list with fresh sort numbers. The static helper and allCameradb are
 * shared by these calls.
 */
package com.sylato.util;

import android.database.Cursor;
import android.util.Log;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * @description: 用于设备的公共方法
 */
public class CameraDataUtil {
	
	private static List<DeviceInfo> allCameradb = new ArrayList<DeviceInfo>();
	protected static DataBaseHelper helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());

    /**
     * 对数据库中的设备进行重新排序
     * @param cameraList
     * @param helper
     */
    public static void sortingCameraList(List<DeviceInfo> cameraList,DataBaseHelper helper) {
        // Returning early on an empty list stops the table from being wiped with nothing written
        // back.
        if(cameraList == null || cameraList.size() == 0){
            return;
        }
        delCameraDataByDB(helper);
        // Sort numbers are renumbered 1..n in list order, so a list of three devices is stored as
        // 1, 2 and 3 regardless of gaps in the old values.
        int itemindex = 1;
        for (int i = 0; i < cameraList.size(); i++) {
        	DeviceInfo cameraInfodb = cameraList.get(i);
            cameraInfodb.sortid = itemindex;
            helper.createCamera(cameraInfodb.nickName, cameraInfodb.UID, cameraInfodb.viewAccount, cameraInfodb.viewPassword, cameraInfodb.sortid+"");
            LogHelper.tipOutPut("RoomDataUtil", "sortingRoom ----> roomName = " + cameraInfodb.UID + ", sortNum = " + cameraInfodb.sortid);
            itemindex++;
        }
    }

    /**
     * 获取数据库中的所有设备
     */
    public static List<DeviceInfo> getCameraByDB(DataBaseHelper helper) {
        DeviceInfo mDeviceInfo = null;
        List<DeviceInfo> allRoomdb = new ArrayList<DeviceInfo>();
        Cursor cameraCursor = helper.fetchAllCameras();
        while (cameraCursor.moveToNext()) {
        	// Columns are read by position: 2, 1, 3 and 4 as strings and 5 as the sort number; a
        	// column 5 that is not a decimal integer makes Integer.parseInt throw.
        	mDeviceInfo = new DeviceInfo(
                    cameraCursor.getString(2),
                    cameraCursor.getString(1),
                    cameraCursor.getString(3),
                    cameraCursor.getString(4),
                    Integer.parseInt(cameraCursor.getString(5)));
            allRoomdb.add(mDeviceInfo);
        }
        cameraCursor.close();
        Log.i("op","sortingRoom  getCameraByDB  size:"+allRoomdb.size());
        return allRoomdb;
    }


    /**
     * 删除数据库中的所有设备数据
     */
    public static void delCameraDataByDB(DataBaseHelper helper) {
        helper.deleteAllCamera();
    }
    
    
    private static void getAllCameraIndb(){
    	helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
    	allCameradb.clear();
        allCameradb.addAll(getCameraByDB(helper));
    }
    
    public static void sortCamera(){
    	getAllCameraIndb();
    	// Any exception, including a parse failure, is swallowed, leaving the list and the
    	// database in whatever state they had reached.
    	try{
    		// A device with no stored row of the same UID keeps whatever sortid it already had.
    		for(int i=0;i<MainCameraFragment.DeviceList.size();i++){
        		DeviceInfo cameraInfo = MainCameraFragment.DeviceList.get(i);
        		for(DeviceInfo cameraInfodb : allCameradb){
        			if(cameraInfodb.UID.equals(cameraInfo.UID)){
        				cameraInfo.sortid = cameraInfodb.sortid;
        				break;
        			}
        		}
        	}
        	//sorting
        	if(allCameradb.size()>0){
        		// Sorting and rewriting happen only when the database held at least one device;
        		// otherwise the list is left as it is.
        		Collections.sort(MainCameraFragment.DeviceList);
        		helper = DataBaseHelper.getInstance(com.sylato.UbiaApplication.getInstance().getApplicationContext());
        		sortingCameraList(MainCameraFragment.DeviceList,helper);
        	}
    	}catch(Exception e){
    		
    	}
    }
}
