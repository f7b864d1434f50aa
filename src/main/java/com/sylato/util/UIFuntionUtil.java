/*
 * Answers per-build feature questions for the app by comparing the app-wide version code, the
 * static `UbiaApplication.versionNameSub`, against fixed sets of code strings, so that screens,
 * settings and protocol paths can branch on it. Every method is static and holds no state. Each
 * call reads the shared field (or `getVersionNameSub()`) again, so the answer follows whatever
 * value is set at that moment. A few methods also combine per-device flags from `DeviceInfo` or a
 * protocol number. `needPrivateView` builds on `showCallingViewLive`, and `canGetStream` builds on
 * `useP2PVer2`. Checks written as `versionNameSub.equals(...)` throw `NullPointerException` when
 * the field is null, so the field has to be set before those methods run.
 */
package com.sylato.util;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;

/**
 * Holds no fields; callers use only the static methods, and several methods repeat the same code
 * sets, so adding a build code means editing every list that should include it.
 */
public class UIFuntionUtil{
	
	/*--------------VERSION-----------*/
	
	
	public static boolean needPrivateView(DeviceInfo mdevice){
		//隐私视图
		boolean result = false;
		
	    // `&&` binds tighter than `||`, so the device is excluded when it is low-power, or when it
	    // supports `FgSupportDbFpLock == 1` and `showCallingViewLive()` is also true; a null
	    // device skips this test and goes to the code list.
	    if(mdevice != null&&
	    		(mdevice.isLowPowerDevice == true||
	    		 mdevice.getFgSupportDbFpLock() == 1 &&UIFuntionUtil.showCallingViewLive())
	    		)
	    {
    	// `result` is still false here, so a matching device always gets no private view, whatever
    	// the version code.
    	return  result;
    	}else{
		// Reached for a null device or one not excluded above. For example, a device with
		// `FgSupportDbFpLock == 1` on code "13" has `showCallingViewLive()` false, so it lands
		// here and returns true; on code "14" it is excluded above and returns false.
		result=	("13".equals(UbiaApplication.versionNameSub)
				|| "14".equals(UbiaApplication.versionNameSub)
				|| "28".equals(UbiaApplication.versionNameSub)
				|| "45".equals(UbiaApplication.versionNameSub)|| "44".equals(UbiaApplication.versionNameSub)
				|| "43".equals(UbiaApplication.versionNameSub)|| "47".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub)|| "30".equals(UbiaApplication.versionNameSub)
				|| "16".equals(UbiaApplication.versionNameSub)|| "12".equals(UbiaApplication.versionNameSub)
			    ||  "20".equals(UbiaApplication.versionNameSub)
			    ||  "32".equals(UbiaApplication.versionNameSub)
           		|| UbiaApplication.versionNameSub.equals("37")
           		|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("33")
			    ||  "42".equals(UbiaApplication.versionNameSub)
				||  "31".equals(UbiaApplication.versionNameSub));	    	
	    }
	    return result;
	}
	
	/**
	 * Returns true for eight codes (32, 14, 28, 45, 44, 47, 48, 43); every term is literal-first,
	 * so a null code yields false rather than an exception.
	 */
	public static boolean useUnCludeKeeperView(){
		//不包含camhi图标的视图
		return "32".equals(UbiaApplication.versionNameSub)
		|| "14".equals(UbiaApplication.versionNameSub)
		||  "28".equals(UbiaApplication.versionNameSub)
		|| "45".equals(UbiaApplication.versionNameSub)
		||  "44".equals(UbiaApplication.versionNameSub)
		|| "47".equals(UbiaApplication.versionNameSub)
		|| "48".equals(UbiaApplication.versionNameSub)
			||  "43".equals(UbiaApplication.versionNameSub);
	}
	
	
	/**
	 * Uses the same code set as `needPrivateView` plus "40", and then also requires `protocolVer >
	 * 11`. For example, code "13" with `protocolVer` 11 gives false, and with 12 gives true. No
	 * device flags are consulted.
	 */
	public static boolean usePrivateViewWithPassword(int protocolVer){
		//隐私视图，带指环密码的
		return ("13".equals(UbiaApplication.versionNameSub)
				|| "14".equals(UbiaApplication.versionNameSub)
				||  "28".equals(UbiaApplication.versionNameSub)
				|| "45".equals(UbiaApplication.versionNameSub)
				||  "44".equals(UbiaApplication.versionNameSub)
				|| "47".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub)
				||  "43".equals(UbiaApplication.versionNameSub)
				|| "30".equals(UbiaApplication.versionNameSub)
				|| "16".equals(UbiaApplication.versionNameSub)|| "12".equals(UbiaApplication.versionNameSub)
				||  "20".equals(UbiaApplication.versionNameSub)
				||  "32".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("33")
				||  "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("40")
				||  "31".equals(UbiaApplication.versionNameSub))&&protocolVer>11;
	}
	
	/**
	 * The first term calls `equals` on the field itself, so this method throws when the code is
	 * null instead of returning false.
	 */
	public static boolean showHomeSwitchNotify(){
		//开关灯，是否兼容通知信息
		return 	UbiaApplication.versionNameSub.equals("20")
				|| UbiaApplication.versionNameSub.equals("13")
				|| UbiaApplication.versionNameSub.equals("14")
				|| UbiaApplication.versionNameSub.equals("12")
				|| "30".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
			
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("32")
				|| UbiaApplication.versionNameSub.equals("36")
				|| "31".equals(UbiaApplication.versionNameSub);
	}
	/**
	 * Combines a version-code list with the device's music or UART flags; a low-power device is
	 * rejected before any code is read.
	 */
	public static boolean showHomeSwitchMusic(DeviceInfo mDeviceInfo){
		//开关灯，音乐图标
		boolean result = false;
		// Low-power devices return false at once; `result` is never changed, so this branch always
		// yields false.
		if(mDeviceInfo != null&&mDeviceInfo.isLowPowerDevice)
		{
			return  result;
		}else{
	    // A null device falls through to here, evaluates the code list, then fails `mDeviceInfo !=
	    // null`, so null always returns false. A non-null device needs a listed code and either
	    // `getFgSupportMusicXMLY()==1` or `getgSupportUartBt()==1`, e.g. code "20" with only the
	    // UART flag set gives true.
	    return  (UbiaApplication.versionNameSub.equals("20")
				|| UbiaApplication.versionNameSub.equals("13")
				|| UbiaApplication.versionNameSub.equals("12")
				|| "30".equals(UbiaApplication.versionNameSub)
				|| "31".equals(UbiaApplication.versionNameSub)	   			
				|| UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| "16".equals(UbiaApplication.versionNameSub)
				||  "28".equals(UbiaApplication.versionNameSub)
				|| "45".equals(UbiaApplication.versionNameSub)
				|| "44".equals(UbiaApplication.versionNameSub)
				|| "43".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub)
				|| "47".equals(UbiaApplication.versionNameSub))
				&& mDeviceInfo != null
				&&
				(mDeviceInfo.getFgSupportMusicXMLY()==1||mDeviceInfo.getgSupportUartBt()==1);
	    
		}
	}
	
	/**
	 * Some codes appear twice in the list; the result is true if the code matches any entry.
	 */
	public static boolean showGridViewMusic(){
		//分组模式，音乐按钮
		return UbiaApplication.versionNameSub.equals("20")
				|| UbiaApplication.versionNameSub.equals("13")
				|| UbiaApplication.versionNameSub.equals("12")
				|| "14".equals(UbiaApplication.versionNameSub)
				||  "28".equals(UbiaApplication.versionNameSub)
				|| "45".equals(UbiaApplication.versionNameSub)
				|| "44".equals(UbiaApplication.versionNameSub)
				||  "47".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub)
				|| "43".equals(UbiaApplication.versionNameSub)
				|| "30".equals(UbiaApplication.versionNameSub)
				||  "16".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
					|| "32".equals(UbiaApplication.versionNameSub)
					||  UbiaApplication.versionNameSub.equals("37")
					||  UbiaApplication.versionNameSub.equals("38")
					||  UbiaApplication.versionNameSub.equals("39")
					||  UbiaApplication.versionNameSub.equals("36")
				|| "30".equals(UbiaApplication.versionNameSub)
				|| "31".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("40")
				|| "14".equals(UbiaApplication.versionNameSub);
	}
	
	/**
	 * Returns true for fifteen codes; "14", "13" and "16" are not among them, unlike several
	 * neighbouring lists.
	 */
	public static boolean showFindCamAP(){
		//局域网扫描，配置camhi机器
		return UbiaApplication.versionNameSub.equals("20")
				|| UbiaApplication.versionNameSub.equals("12")
				|| "30".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| "31".equals(UbiaApplication.versionNameSub)
				|| "45".equals(UbiaApplication.versionNameSub)
				|| "28".equals(UbiaApplication.versionNameSub)
				|| "44".equals(UbiaApplication.versionNameSub)
				|| "43".equals(UbiaApplication.versionNameSub)
				|| "47".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub);
	}
	
	/**
	 * A narrower list than `showFindCamAP`: ten codes, and "14" is here though absent from that
	 * method.
	 */
	public static boolean showFindCamInstallMode(){
		//局域网扫描，版本安装模式
		return UbiaApplication.versionNameSub.equals("20")
				|| UbiaApplication.versionNameSub.equals("12")
				|| UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| "30".equals(UbiaApplication.versionNameSub)
				|| "14".equals(UbiaApplication.versionNameSub)
				|| "31".equals(UbiaApplication.versionNameSub);
	}
	
	/**
	 * Returns true for seven codes; the same seven are used by `showKaanskySettingNoSleep`.
	 */
	public static boolean useKannSky(){
		return UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("20")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("40");
	}
	

	/**
	 * Returns true for sixteen codes, including "23" and "29", which most other lists leave out.
	 */
	public static boolean showLeftPaneAlarmSwitch(){
		//左侧菜单报警开关
		    UbiaApplication.getInstance().getVersionNameSub();
			// The test reads the static field directly after the getter call above.
			return UbiaApplication.versionNameSub.equals("33")
					|| UbiaApplication.versionNameSub.equals("23")
       			|| UbiaApplication.versionNameSub.equals("29")
       			|| "42".equals(UbiaApplication.versionNameSub)
       			|| UbiaApplication.versionNameSub.equals("37")
       			|| UbiaApplication.versionNameSub.equals("38")
       			|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("20")
				|| "30".equals(UbiaApplication.versionNameSub)
				|| "31".equals(UbiaApplication.versionNameSub )
				|| UbiaApplication.versionNameSub.equals("40")	
				|| UbiaApplication.versionNameSub.equals("28")
				|| UbiaApplication.versionNameSub.equals("43")
				|| "48".equals(UbiaApplication.versionNameSub)
				|| "47".equals(UbiaApplication.versionNameSub)
				||  "45".equals(UbiaApplication.versionNameSub)
				||  UbiaApplication.versionNameSub.equals("44");
	}
	
	/**
	 * Always true, independent of the version code.
	 */
	public static boolean showChangeLan(){
		//版本显示中英文切换
		return true;
	}
	
	/**
	 * Reads the code through the getter into `s` and returns true only for "13" or "16";
	 * literal-first, so a null result gives false.
	 */
	public static boolean showBtMusicImg(){
		String s =  UbiaApplication.getInstance().getVersionNameSub();
	   return "13".equals(s) || 
	           "16".equals(s);
	}
	
	/**
	 * Decides whether the app uses the second P2P protocol; `canGetStream` pairs this answer with
	 * each device's `FgSupportP2P_2` flag.
	 */
	public static boolean useP2PVer2(){
		//P2P第二版本协议
		String s =  UbiaApplication.getInstance().getVersionNameSub();
		// Terms mix the local `s` from the getter with the static field directly; the result is
		// true if any term matches.
		return "23".equals(s)||UbiaApplication.versionNameSub.equals("29")
				|| "32".equals(s)
				|| "14".equals(s)
				||  "28".equals(s)
				||  "45".equals(s)
				||  "44".equals(s)
				|| "43".equals(s)
				|| "47".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub)
				|| "33".equals(s)
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")				
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("40")
				|| "46".equals(s)
				|| "20".equals(s);
	}
	
	/**
	 * Returns true for "23", "29", "13", "12" and "14"; the field-first term for "29" throws on a
	 * null code when "23" did not match.
	 */
	public static boolean showNVRUI(){
		//显示NVR界面
		return "23".equals(UbiaApplication.versionNameSub)
		||UbiaApplication.versionNameSub.equals("29")
		||UbiaApplication.versionNameSub.equals("13")
		||UbiaApplication.versionNameSub.equals("12")
		|| "14".equals(UbiaApplication.versionNameSub);
	}

	/**
	 * Same two codes as `isTelravioUI`, so the two methods currently agree.
	 */
	public static boolean showHAICHUI(){
		//显示HAICHUI界面
		return UbiaApplication.versionNameSub.equals("23")
		||UbiaApplication.versionNameSub.equals("29");
	}
	
	public static boolean showHorDevicelist(){
		//显示登陆后横行排列的列表
		return false;
	}
	
	/**
	 * True for twelve distinct codes; "39" is listed twice with no effect on the result.
	 */
	public static boolean showLongPressSortFuntion(){
		//长按主页，设备可排序
		return UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("46")
				||  UbiaApplication.versionNameSub.equals("45")
				||  UbiaApplication.versionNameSub.equals("44")
				||  UbiaApplication.versionNameSub.equals("43")
				|| "47".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub)
				||  UbiaApplication.versionNameSub.equals("28");
	}
	
	/**
	 * Returns true for the same seven codes as `useKannSky`.
	 */
	public static boolean showKaanskySettingNoSleep(){
		//自定义设置界面是否屏蔽下面三个按钮（设置唤醒，设置休眠，查询休眠）
		return UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("40")
				|| UbiaApplication.versionNameSub.equals("20");
	}

	/**
	 * Returns true for nine codes, adding "46" and "14" to the seven used by
	 * `showKaanskySettingNoSleep`.
	 */
	public static boolean showKaanskySetUpDev(){
		//自定义设置界面设置快捷设置是否屏蔽下面两个按钮（设置快捷MODE,设备升级）
		return UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("40")
				|| UbiaApplication.versionNameSub.equals("46")
				|| UbiaApplication.versionNameSub.equals("20")
				|| UbiaApplication.versionNameSub.equals("14");
	}
	
	/**
	 * Returns true for twelve codes, covering 28, 43, 44, 45, 47 and 48 that `useKannSky` does
	 * not.
	 */
	public static boolean useKaanskySetting(){
		//自定义设置界面，当适用于该协议和内容，用该设置界面。
		return UbiaApplication.versionNameSub.equals("33")
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("40")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| "28".equals(UbiaApplication.versionNameSub)
				|| "45".equals(UbiaApplication.versionNameSub)
				|| "47".equals(UbiaApplication.versionNameSub)
				|| "44".equals(UbiaApplication.versionNameSub)
				|| "43".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub);
	}
	
	/**
	 * The last term goes through `isVersionNameSub("46")` rather than a direct comparison; the
	 * others compare the field.
	 */
	public static boolean useDirectSetting(){
		//当使用direct模式时，使用的是直接设置，非protrol模式。
		return UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("13")
				|| UbiaApplication.versionNameSub.equals("40")
				|| UbiaApplication.isVersionNameSub("46");
	}
	/**
	 * The initial `true` is overwritten at once, so the result depends only on the eight codes
	 * listed.
	 */
	public static  boolean showUserManagerDev(){
		//设置界面是否显示用户管理设备
		boolean result=true;
		result=	UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("20")
				|| UbiaApplication.versionNameSub.equals("40")
				|| UbiaApplication.versionNameSub.equals("46");

		return result;
	}
	
	/**
	 * The initial `true` is discarded; the result is the fourteen-code list below, which
	 * `isKannSkyAddView` currently repeats exactly.
	 */
	public static  boolean isShowAutoFocusView(){
		//添加一屏 添加两屏  时钟
		boolean result=true;

		result=	UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")

				|| UbiaApplication.versionNameSub.equals("28")
				|| "45".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("44")
				|| UbiaApplication.versionNameSub.equals("43")
				|| UbiaApplication.versionNameSub.equals("38")
				|| "47".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("20")
				|| "48".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("36")
				|| UbiaApplication.versionNameSub.equals("40");



		return result;
	}

	/**
	 * Uses the same fourteen codes as `isShowAutoFocusView`, so both answer alike for every code.
	 */
	public static  boolean isKannSkyAddView(){   //判断实时添加一屏，添加两屏
		boolean result=true;


		result=	UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")

				|| UbiaApplication.versionNameSub.equals("28")
				|| "45".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("44")
				|| UbiaApplication.versionNameSub.equals("43")
				|| UbiaApplication.versionNameSub.equals("38")
				|| "47".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("20")
				|| "48".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("36")
				|| UbiaApplication.versionNameSub.equals("40");



		return result;
	}
	/**
	 * Returns true for nine codes, all also accepted by `isKannSkyAddView`, so two-screen PTZ is
	 * offered only where the two-screen view is.
	 */
	public static boolean isShowPtzInTwoView(){      //判断云台控制功能是否可以在两屏界面添加
		return  UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("37")
				|| "45".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("20")
				|| UbiaApplication.versionNameSub.equals("36")
				|| UbiaApplication.versionNameSub.equals("40");

	}


	/**
	 * True only for "40" or "46".
	 */
	public static boolean isNotVRautoRunAndTexttime(){
		//是否标识有VR（没有）和自动重连（没有）
		return UbiaApplication.versionNameSub.equals("40")
				|| UbiaApplication.versionNameSub.equals("46");
	}

	/**
	 * True only for code "40".
	 */
	public static boolean isKeeperplus(){
		return UbiaApplication.versionNameSub.equals("40");
	}

	/**
	 * Tries "40" first by direct comparison, then falls back to `isVersionNameSub("46")` only when
	 * that fails.
	 */
	public static boolean ishowPhotoGridBottomMenu(){
		//是否显示图片下标工具条
		boolean result =UbiaApplication.versionNameSub.equals("40");
		if (result == false) {
			result =UbiaApplication.isVersionNameSub("46");
		}
		return result;
	}

	/**
	 * True only for "40"; `checkUpdateFileInLive` and `showConnectingOffline` test the same single
	 * code.
	 */
	public static boolean goLiveWhenOnline(){
		//是否在设备开机后直接进入LiveViewActivity
		return UbiaApplication.versionNameSub.equals("40");
	}
	/**
	 * Always true, independent of the version code.
	 */
	public static  boolean useSnapShotDirect(){
		//直接采用通道对应码率，采图
		boolean result=true;
		return result;
	}

	/**
	 * True only for code "42".
	 */
	public static  boolean isAnenda(){
		return UbiaApplication.versionNameSub.equals("42");
	}

	/**
	 * Returns true for nineteen distinct codes; "45" appears twice. All terms are literal-first,
	 * so a null code gives false.
	 */
	public static  boolean isOneLoadingPage(){
		//只采用一张图片作为应用的Loading页面
		return "15".equals(UbiaApplication.versionNameSub)
				||"20".equals(UbiaApplication.versionNameSub)
				||"32".equals(UbiaApplication.versionNameSub)
				|| "42".equals(UbiaApplication.versionNameSub)
				|| "33".equals(UbiaApplication.versionNameSub)
				|| "23".equals(UbiaApplication.versionNameSub)
				|| "29".equals(UbiaApplication.versionNameSub)
				|| "13".equals(UbiaApplication.versionNameSub)
				|| "28".equals(UbiaApplication.versionNameSub)
				||  "45".equals(UbiaApplication.versionNameSub)
				|| "44".equals(UbiaApplication.versionNameSub)
				|| "43".equals(UbiaApplication.versionNameSub)
				|| "36".equals(UbiaApplication.versionNameSub)
				|| "47".equals(UbiaApplication.versionNameSub)
				|| "39".equals(UbiaApplication.versionNameSub)
				|| "37".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub)
				|| "45".equals(UbiaApplication.versionNameSub)
				|| "40".equals(UbiaApplication.versionNameSub)
				|| "38".equals(UbiaApplication.versionNameSub);
	}
	/**
	 * Every code here is also in `isOneLoadingPage`, so a true answer here implies a true answer
	 * there. Most terms go through the getter; the "42" term reads the field.
	 */
	public static  boolean isOneLoadingPageName_loading_1080(){
		return "33".equals(UbiaApplication.getInstance().getVersionNameSub())
		|| "42".equals(UbiaApplication.versionNameSub) ||
				"36".equals( UbiaApplication.getInstance().getVersionNameSub())
				|| "39".equals( UbiaApplication.getInstance().getVersionNameSub())
				|| "37".equals( UbiaApplication.getInstance().getVersionNameSub())
				||"40".equals( UbiaApplication.getInstance().getVersionNameSub())
				||"38".equals( UbiaApplication.getInstance().getVersionNameSub());
	}
	
	/**
	 * Always true, independent of the version code.
	 */
	public static boolean isDoorBellUseFullview(){
		return true;
	}

	/**
	 * The initial `true` is overwritten by the code test.
	 */
	public static  boolean showAlarmMessageActivity(){
		//显示告警界面
		boolean result=true;
		result=	UbiaApplication.versionNameSub.equals("40")
				|| UbiaApplication.versionNameSub.equals("46");
		// Negated, so the alarm screen is shown for every code except "40" and "46".
		return !result;
	}

	/**
	 * True for six codes (28, 43, 47, 48, 44, 45), the same set as `monitorCannotClick` and
	 * `isShow4Zoom`.
	 */
	public static boolean isWise(){
		boolean result=false;
		result=UbiaApplication.versionNameSub.equals("28")
				|| UbiaApplication.versionNameSub.equals("43")
				||UbiaApplication.versionNameSub.equals("47")
				||UbiaApplication.versionNameSub.equals("48")
				||UbiaApplication.versionNameSub.equals("44")
				||UbiaApplication.versionNameSub.equals("45");
		return result;
	}

	/**
	 * Always true, independent of the version code.
	 */
	public static boolean isSupportH265Decode(){
		//是否支持H265解码
		return true;
	}

	/**
	 * True for "14" or "46"; `needPrivateView` uses this answer to exclude devices with
	 * `FgSupportDbFpLock == 1`.
	 */
	public static boolean showCallingViewLive(){
		//直播时来电页面显示
		boolean result=false;
		result=UbiaApplication.versionNameSub.equals("14")
		||UbiaApplication.versionNameSub.equals("46");
		return result;
	}

	/**
	 * 是否可以获取流
	 */
	public static  boolean  canGetStream(DeviceInfo mDevice){
		// True when the app's protocol and the device flag agree. With `useP2PVer2()` true, the
		// flag must be 1; with it false, the flag must be 0. A flag of 2 gives false either way,
		// and a null device throws.
		boolean isCanGetStream=useP2PVer2()&&mDevice.getFgSupportP2P_2()==1
				||!useP2PVer2()&&mDevice.getFgSupportP2P_2()==0;
		return isCanGetStream;
	}

	/**
	 * Returns true for nineteen codes; terms mix the local copy `s` with direct reads of the
	 * field.
	 */
	public static boolean showDataTraffic(){
		//显示流量统计界面,有设备时
		String s = UbiaApplication.versionNameSub;
		return "13".equals(s)
				|| "14".equals(s)
				|| "28".equals(s)
				|| "45".equals(UbiaApplication.versionNameSub)
				||  "44".equals(s)
				|| "43".equals(s)
				|| "47".equals(UbiaApplication.versionNameSub)
				|| "30".equals(s)
				|| "16".equals(s)
				|| "48".equals(UbiaApplication.versionNameSub)
				|| "12".equals(s)
				|| "20".equals(s)
				|| "32".equals(s)
				||  UbiaApplication.versionNameSub.equals("37")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("33")
				|| "42".equals(UbiaApplication.versionNameSub)
				|| "31".equals(s);
	}

	/**
	 * True for "14" or "46".
	 */
	public static boolean isVelbevo(){
		return	UbiaApplication.versionNameSub.equals("14")
		||UbiaApplication.versionNameSub.equals("46");
	}
	public static boolean isNotConnectLowPower(){
		boolean result=false;
		// Version "40" is included here but not in isShowPirLevel or isVelbevo, so its low-power
		// handling differs from the other two codes.
		result=UbiaApplication.versionNameSub.equals("14")
		||UbiaApplication.versionNameSub.equals("40")
		||UbiaApplication.versionNameSub.equals("46");
		return result;
	}
	/**
	 * True for "14", or when `isVersionNameSub("46")` returns true.
	 */
	public static boolean isShowPirLevel(){
		boolean result=false;
		result=UbiaApplication.versionNameSub.equals("14")
				|| UbiaApplication.isVersionNameSub("46");
		return result;
	}

	/**
	 * True only for code "46".
	 */
	public static boolean isSmartLock(){
		return UbiaApplication.versionNameSub.equals("46");
	}
	/**
	 * The "28" term goes through `isVersionNameSub`; the other five compare the field, giving the
	 * same six codes as `isWise`.
	 */
	public static boolean isShow4Zoom(){
		//设置界面显示四倍缩放选项
		boolean result=false;
		result=	UbiaApplication.isVersionNameSub("28")||"47".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub)
				|| "43".equals(UbiaApplication.versionNameSub)
				|| "45".equals(UbiaApplication.versionNameSub)
				|| "44".equals(UbiaApplication.versionNameSub);
		return result;
	}

	/**
	 * Always false, independent of the version code.
	 */
	public static boolean isShow3Zoom(){
		//设置界面显示三倍缩放选项
		return false;
	}

	/**
	 * Uses the same six codes as `isWise`.
	 */
	public static boolean monitorCannotClick(){
		//查看界面无法点击
		boolean result = false;
		result=	UbiaApplication.versionNameSub.equals("28")
				|| UbiaApplication.versionNameSub.equals("43")
				|| "45".equals(UbiaApplication.versionNameSub)
				|| "47".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("44");

		return result;
	}
	/**
	 * True only for "45"; `monitorMovePicture` tests the same code.
	 */
	public static boolean monitorCannotFling(){
		//查看界面无法飞动
		boolean result = false;
		result="45".equals(UbiaApplication.versionNameSub);
		return result;
	}
	
	/**
	 * Same single-code test as `monitorCannotFling`.
	 */
	public static boolean monitorMovePicture(){
		boolean result = false;
		result="45".equals(UbiaApplication.versionNameSub);
		return result;
	}
	/**
	 * True only for "46", which selects the order where the password comes before the Wi-Fi name.
	 */
	public static  boolean apModePasswordFirst(){
		//配置热点时，密码在前，wifi在后
        return  (UbiaApplication.versionNameSub.equals("46"));
	}
	/**
	 * Always false, independent of the version code.
	 */
	public static boolean showLiveMusic(){
		boolean result = false;
		return result;
	}

	/**
	 * Returns true for eight codes, including "16" and "12", which the nearby setting lists omit.
	 */
	public static boolean showPirAlarmModeMore(){

		return UbiaApplication.versionNameSub.equals("33")
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("20")
				||UbiaApplication.versionNameSub.equals("42")
				||UbiaApplication.versionNameSub.equals("16")
				||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39")
				||UbiaApplication.versionNameSub.equals("12");


	}

	/**
	 * True for four codes (47, 48, 43, 44); every term is literal-first, so a null code yields
	 * false.
	 */
	public static  boolean showGridViewCamera(){
		return "47".equals(UbiaApplication.versionNameSub)
				|| "48".equals(UbiaApplication.versionNameSub)
				|| "43".equals(UbiaApplication.versionNameSub)
				|| "44".equals(UbiaApplication.versionNameSub);
	}
	
	/**
	 * True only for "47", like `isSineojiAddTip` and `isRecordShowDownLoad`.
	 */
	public static  boolean isSineojiName(){
		return UbiaApplication.versionNameSub.equals("47");
	}

	/**
	 * Same single-code test as `isSineojiName`.
	 */
	public static  boolean isSineojiAddTip(){
		return UbiaApplication.versionNameSub.equals("47");
	}

	/**
	 * True only for "47".
	 */
	public static  boolean isRecordShowDownLoad(){
		//是否只再录像界面显示下载，非录像下载
		return UbiaApplication.versionNameSub.equals("47");
	}

	/**
	 * True only for "33".
	 */
	public static  boolean blueTitleBar(){
		//添加时是否显示蓝色标题栏
		return   UbiaApplication.versionNameSub.equals("33");
	}

	/**
	 * True only for "14", like `showMainEmptyUI`.
	 */
	public static  boolean eyedotNVR(){
		return UbiaApplication.versionNameSub.equals("14");
	}

	/**
	 * True only for "46".
	 */
	public static boolean isPasswordErrorMoreDelDevice(){
		//密码错误多次删除设备
		return UbiaApplication.versionNameSub.equals("46");
	}

	/**
	 * Same two codes as `showHAICHUI`.
	 */
	public static boolean isTelravioUI(){
		return UbiaApplication.versionNameSub.equals("23")
				|| UbiaApplication.versionNameSub.equals("29");
	}

	/**
	 * True only for "14".
	 */
	public  static boolean showMainEmptyUI(){
		//NVR主界面空白
		return UbiaApplication.versionNameSub.equals("14");
	}

	/**
	 * True only for "40".
	 */
	public static boolean checkUpdateFileInLive(){
		//其他界面检测到更新升级，在直播里进行
		return UbiaApplication.versionNameSub.equals("40");
	}

	/**
	 * True only for "46", the same test as `showSDMessageNoOss`.
	 */
	public static boolean showInfoSettingUID(){
		//设置界面是否显示UID、当前用户、Version、升级按钮等
		return UbiaApplication.versionNameSub.equals("46");
	}

	/**
	 * True only for "46".
	 */
	public static boolean showSDMessageNoOss(){
		//图片消息 车辆报警等没有和存储云关联
		return UbiaApplication.versionNameSub.equals("46");
	}

	public static boolean getStreamTypeFromDB(){
		//从数据库里获取直播流模式
		return UbiaApplication.versionName.contains("33.14");
	}

	/**
	 * Tests whether a fixed package-style literal contains "wtwpro"; both strings are constants,
	 * so the answer does not depend on the running build.
	 */
	public static boolean isWTWOnlyUID(){
		//UID单独的生产模式
		return "com.melsaro.cywifi".contains("wtwpro");
	}
	/**
	 * Uses the same literal test as `isWTWOnlyUID`, returning "WTW" when it holds and the empty
	 * string otherwise.
	 */
	public static String getLastQRCodeProduct(){
		//UID单独的生产模式，需要后接的UID
		if ("com.melsaro.cywifi".contains("wtwpro")) {
			return "WTW";
		}else
		    return "";
	}

	/**
	 * True only for "48".
	 */
	public static boolean showUpdateView(){
		//是否显示检查升级界面
		return UbiaApplication.versionNameSub.equals("48");

	}

	/**
	 * True only for "40".
	 */
	public static boolean showConnectingOffline(){
		//是否在设备离线情况下在直播显示Connecting...
		return UbiaApplication.versionNameSub.equals("40");
	}




}
