/*
 * Maps a device GID to a display name and a low-power flag by substring checks, testing SAS1, then
 * C12–C15, then C31 and C32.
 */
package com.sylato.util;

import com.sylato.UbiaApplication;
import com.zhishi.NVRIPC.R;

public class DeviceTypeName {
	/**
	 * When UIFuntionUtil.isSineojiName() is true, "Sineoji" is returned whatever the GID.
	 * Otherwise the first matching substring wins: "XC13Y" gets ZhiNengMenLing, and a GID that
	 * matches nothing keeps SheXiangJi.
	 */
	public static String getDeviceModeName(String GID){
		String typeName = UbiaApplication.getInstance().getString(R.string.SheXiangJi);
		if(UIFuntionUtil.isSineojiName()){
			typeName  = "Sineoji" ;
		}else if(GID.contains("SAS1")){
			typeName = UbiaApplication.getInstance().getString(R.string.ZhiNengMenSuo);;
		}else if(GID.contains("C15")||GID.contains("C14")||GID.contains("C13")||GID.contains("C12")){
			typeName = UbiaApplication.getInstance().getString(R.string.ZhiNengMenLing);
		}else if(GID.contains("C31")){
			typeName = UbiaApplication.getInstance().getString(R.string.SheXiangJi);
		}else if(GID.contains("C32")){
			typeName = UbiaApplication.getInstance().getString(R.string.SheXiangJi);
		}
		return typeName ;
	}
	
	/**
	 * True exactly for the GIDs given a special branch in getDeviceModeName; any other GID is
	 * false.
	 */
	public static boolean isLowPowerDevice(String GID){
		boolean isLowPowerDevice = false ;
		if(GID.contains("SAS1")){
			isLowPowerDevice = true;
		}else if(GID.contains("C15")||GID.contains("C14")||GID.contains("C13")||GID.contains("C12")){
			isLowPowerDevice = true;
		}else if(GID.contains("C31")){
			isLowPowerDevice = true;
		}else if(GID.contains("C32")){
			isLowPowerDevice = true;
		}
		return isLowPowerDevice ;
	}
}
