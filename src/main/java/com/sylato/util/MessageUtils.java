/*
 * Maps numeric event codes from devices to what the app shows for them. The codes come from three
 * value ranges that do not overlap: sensor states (0x26 to 0x36 and 0x7F), recording event types
 * (0x00 to 0x12), and lock or login protocol events (1000 to 1008 and 1200 to 1203). Because the
 * ranges do not overlap, each static method can switch on a single int and handle any family.
 * getMessageType builds the display text, getMessageShowTpteInOSS picks a category of 1, 2 or 3,
 * and getMessageLevel picks a MessageLevel value. The three methods share no state and can be
 * called in any order.
 */
package com.sylato.util;

import android.content.Context;

import com.sylato.UbiaApplication;
import com.zhishi.NVRIPC.R;

/**
 * Holds only static constants and methods, so callers use it without creating an instance.
 */
public class MessageUtils {

	//报警消息类别
	public static final int SENSOR_STATE_ALARM_RELIEVE		= 0x7F;			//127报警解除	
	
	/**
	 * Sensor state codes start at 0x26, above every RECORD_EVENT_TYPE value, so one switch
	 * statement can match both families without a clash.
	 */
	public static final int SENSOR_STATE_IS_ALARM_IN		= 0x26; 		//传感器进入报警 38

	public static final int SENSOR_STATE_IS_FORCE_ALARM_IN  = 0x27; 		//胁迫报警     39

	public static final int SENSOR_STATE_IS_ALARM_OFF		= 0x28; 		//传感器报警结束 40

	public static final int SENSOR_STATE_IS_DOOR_OPEN		= 0x29; 		//门打开
	
	public static final int SENSOR_STATE_IS_DOOR_CLOSE		= 0x2A; 		//门关闭

	public static final int SENSOR_STATE_IS_MD_IN			= 0x2B; 		//移动侦测报警43
	
	public static final int SENSOR_STATE_IS_PIR_IN			= 0x2C; 		//人体检测报警蓝牙小锁警报44
	
	public static final int SENSOR_STATE_IS_LOW_BATTERY		= 0x2D; 		//蓝牙小锁低电量45
	
	public static final int SENSOR_STATE_IS_IO_ALARM		= 0x2E; 		//IO报警       46	
	
	public static final int SENSOR_STATE_IS_SOUND_ALARM		= 0x2F; 		//声音检测检警15bit 
	
	public static final int SENSOR_TEMPERATURE_ALARM		= 0x30; 		//温度检测报警15bit
	
	public static final int SENSOR_SMART_SOCKET_POWER_OFF	= 0x31; 		//智能插座掉电报警15bit
	
	public static final int SENSOR_STATE_DOORBELL_IN		= 0x32; 		// 门铃按下 15bit
	
	public static final int DOORBELL_DEVICE_IS_LOW_BATTERY	= 0x33; 		// 门铃低电量  15bit

	public static final int DOORBELL_DEVICE_BE_PLUG_OUT	    = 0x34; 		// 门铃门铃插座被插走报警  15bit
	
	public static final int DOOR_CONTACT_BE_PLUG_OUT        = 0x36; 		// 门磁插座被插走报警15bit
	
	/**
	 * 0x35 is declared after 0x36; the switches match on values, so the order of declaration has
	 * no effect.
	 */
	public static final int SENSOR_STATE_FP_OPEN_LOCK       = 0x35; 		// 门锁指纹开锁15bit	
	
	
	//--------------------//
	// RecordQueryType 
	//-------------------//
	public static final int RECORD_EVENT_TYPE_MOTION                      = 0x00; //移动侦测
	/**
	 * Several recording types share display text with a sensor code in getMessageType, for example
	 * RECORD_EVENT_TYPE_PIR (0x05) and SENSOR_STATE_IS_PIR_IN (0x2C) fall into the same case.
	 */
	public static final int RECORD_EVENT_TYPE_TIMER                       = 0x01; //定时
	public static final int RECORD_EVENT_TYPE_ALARM                       = 0x02; //警报
	public static final int RECORD_EVENT_TYPE_PRE                         = 0x03; //PRE
	public static final int RECORD_EVENT_TYPE_ALL                         = 0x04; //全时录像
	public static final int RECORD_EVENT_TYPE_PIR                         = 0X05; //红外报警
	public static final int RECORD_EVENT_TYPE_SENSOR                      = 0X06; //传感器报警
	public static final int RECORD_EVENT_TYPE_MD                          = 0X07; //智能侦测报警
	public static final int RECORD_EVENT_TYPE_SOUND                       = 0X08;
	public static final int RECORD_EVENT_TYPE_FORCE                       = 0X09;
	public static final int RECORD_EVENT_TYPE_IO                          = 0X0A; //IO报警 
	public static final int RECORD_EVENT_TYPE_DOORBELL                    = 0X0B; //门铃报警 
	public static final int RECORD_EVENT_TYPE_DOORBELL_LOW_POWER          = 0X0C; //门铃低电量 
	public static final int RECORD_EVENT_TYPE_DOORBELL_PLUG_OUT           = 0X0D; //门铃被插走
	public static final int RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_SUCCESS  = 0X0E; //键盘密码开锁成功报警
	public static final int RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_ERROR    = 0X0F; //键盘密码开锁错误报警，三次错误，外部分析是那个，然后报警
	public static final int RECORD_EVENT_TYPE_FP_OPEN_LOCK_SUCCESS        = 0X10; //指纹开锁成功报警 
	public static final int RECORD_EVENT_TYPE_FP_OPEN_LOCK_ERROR          = 0X11; //指纹开锁失败，外部分析是那个，然后报警
	public static final int RECORD_EVENT_TYPE_FP_STRESS_OPEN_LOCK         = 0X12; //指纹胁迫开锁
/**
 * Lock protocol events start at 1000 and login events at 1200, far above the byte-sized codes, so
 * each switch gives them their own cases.
 */
public static final int ePROTOCOL_FINGERPRINT_EVENT_USER_DISABLE_STATE             = 1000;
public static final int ePROTOCOL_FINGERPRINT_EVENT_INPUT_PASSWORD_ERROR           = 1001;  // 三次密码输入错误
public static final int ePROTOCOL_FINGERPRINT_EVENT_OPEN_LOCK_SUCCESS              = 1002;  // 用户开锁成功
public static final int ePROTOCOL_FINGERPRINT_EVENT_OUT_OF_TIME_OPEN_LOCK          = 1003;  // 超出开锁时间的开锁
public static final int ePROTOCOL_FINGERPRINT_EVENT_ALARM_FINGERPRINT_SIGNAL       = 1004;  // 指纹报警
public static final int ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_SUCCESS     = 1005;  // 键盘开锁成功
public static final int ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_ERROR       = 1006;  // 键盘开锁失败
public static final int ePROTOCOL_FINGERPRINT_EVENT_APP_OPEN_LOCK_SUCCESS          = 1007;  // APP开锁成功
public static final int ePROTOCOL_FINGERPRINT_EVENT_FINGERPRINT_OPEN_LOCK_ERROR    = 1008;  // 指纹错误开锁
	
public static final int ePROTOCOL_USER_EVENT_LOGIN_SUCCESS                    = 1200;
public static final int ePROTOCOL_USER_EVENT_LOGIN_NAME_ERROR                 = 1201;
public static final int ePROTOCOL_USER_EVENT_LOGIN_PASSWORD_ERROR             = 1202;
public static final int ePROTOCOL_USER_EVENT_LOGIN_KEY_ERROR                  = 1203;


	/**
	 * Level values are shared in pairs: NONE and ERROR are both 3, NORMAL and VIDEO are both 1,
	 * TEXT and WARNING are both 2, so a caller comparing a result from getMessageLevel cannot tell
	 * the members of a pair apart.
	 */
	public static final int MessageLevel_NONE = 3;
	public static final int MessageLevel_NORMAL = 1;
	public static final int MessageLevel_TEXT = 2;
	public static final int MessageLevel_ERROR = 3;
	
	public static final int MessageLevel_VIDEO = 1;
	public static final int MessageLevel_WARNING = 2;
	
	/**
	 * Returns the text for an event code, read from string resources through mContext. The result
	 * is either the resource text alone or the name placed directly in front of it with no
	 * separator. Which of the two is used, and which resource, depends on the code and, for some
	 * codes, on the device setting checked below.
	 */
	public static String getMessageType(Context mContext, int type, String name){
		// The placeholders "unknow" and "null" are replaced with an empty string, so they never
		// appear in the text. A null name is not accepted, because equals is called on it.
		if(name.equals("unknow")||name.equals("null")){
			name="";
		}
		LogHelper.d("getMessageType  messageType:"+type+"     userName:"+name);
		String messageString="";
		switch (type) {
    	    case SENSOR_STATE_DOORBELL_IN:	// 50
    	    	// When both the China setting and the smart-lock check hold, the name is put in
    	    	// front of a different resource; otherwise the plain text is used without the
    	    	// name. The same check is run again on every call for the unplug, PIR, keyboard,
    	    	// fingerprint and doorbell cases below.
    	    	if(UbiaApplication.isChinaSetting()&& UIFuntionUtil.isSmartLock()){
    	    		messageString=mContext.getString(R.string.YouRenAnMenLing);    
    	    		messageString=name+messageString;
    	    	}else {
    	    		messageString=mContext.getString(R.string.MenLing);    	    		
				}
        		break;
        	// Temperature, socket power-off, alarm relieve, and the sensor alarms 0x26 to 0x2A,
        	// 0x2E and 0x2F all resolve to the same SheBeiBaoJing text, each in its own case or
        	// group.
        	case SENSOR_TEMPERATURE_ALARM:	//48
        		messageString=mContext.getString(R.string.SheBeiBaoJing); 
        		break;
        	case SENSOR_SMART_SOCKET_POWER_OFF:	//49
        		messageString=mContext.getString(R.string.SheBeiBaoJing);    		
        		break;
        	case SENSOR_STATE_ALARM_RELIEVE:	//127
        		messageString=mContext.getString(R.string.SheBeiBaoJing);
        		break;
        	case 0x26:	//38
        	case 0x2E: //	报警IO1
        		messageString=mContext.getString(R.string.SheBeiBaoJing); 
        		break;
      	    case 0x27:	//39
      	    	messageString=mContext.getString(R.string.SheBeiBaoJing); 
      	    	break;
      	    case 0x28:	//40
      	    case 0x29:	//41 门打开
      	    case 0x2A:	//42  门关闭
      	    	messageString=mContext.getString(R.string.SheBeiBaoJing); 
        		break;
        	case 0x2F: //47 声音检测报警
        		messageString=mContext.getString(R.string.SheBeiBaoJing);        			        			
        		break;
        	// 0x0d is the recording code and 0x34 the sensor code for the doorbell being
        	// unplugged, so both families share this branch.
        	case 0x0d:	//13 门铃被插走
        	case 0x34://52 门铃插座被插走
        		if(UbiaApplication.isChinaSetting()&&UIFuntionUtil.isSmartLock()){
        			messageString=mContext.getString(R.string.SheBeiBeiChaiKai);
        			messageString=name+messageString;
        		}else {
        			messageString=mContext.getString(R.string.SheBeiBaChu);			
				}
    			break;
        	case SENSOR_STATE_FP_OPEN_LOCK://53 门锁指纹开锁
        		messageString=mContext.getString(R.string.ZhiWenKaiSuo);			
    			break;
        	// 0x36 gives the same SheBeiBaChu text as the non-lock branch of the unplug case
        	// above, but never adds the name.
        	case 0x36://门磁被报警
        		messageString=mContext.getString(R.string.SheBeiBaChu);			
    			break;
    			
    			
        	case 0x2d:			//45 低电报警
        		messageString=mContext.getString(R.string.DiDianBaoJing);			
        		break;
			// 51 is DOORBELL_DEVICE_IS_LOW_BATTERY (0x33) written in decimal; it shares the
			// low-battery text with 0x2d and 0x0c.
			case 51:
				messageString=mContext.getString(R.string.DiDianBaoJing);
				break;
        	case 0x2B:			//43 报警
        		messageString=mContext.getString(R.string.YiDongZhenCe);			
        		break;
        	// Recording PIR (0x05) and sensor PIR (0x2C) share this branch. For example, on the
        	// lock branch with the name "unknow", the name becomes "" and the result is just the
        	// PaiHuaiJianCeBaoJing text.
        	case 0X05:			//5 红外报警
        	case 0X2C:			//44
        		if(UbiaApplication.isChinaSetting()&&UIFuntionUtil.isSmartLock()){
        			messageString=mContext.getString(R.string.PaiHuaiJianCeBaoJing);     
        			messageString=name+messageString;
        		}else {

        			messageString=mContext.getString(R.string.HongWaiBaoJing);
				}
        		break;
        	// Recording types 0x01 and 0x04 both give QuanShiLuXiang, while 0x00 and 0x07 give
        	// YiDongZhenCe, the same text as sensor code 0x2B.
        	case 0X1:			//1  
				messageString=mContext.getString(R.string.QuanShiLuXiang);

				break;
			case 0X4:			//4 
				messageString=mContext.getString(R.string.QuanShiLuXiang);
				break;
			case 0x00:			// 0   移动侦测
				messageString=mContext.getString(R.string.YiDongZhenCe);
				break;
			case 0x07:			//7  智能侦测报警
				messageString=mContext.getString(R.string.YiDongZhenCe);
				break;
			case 0x2:			//2  警报
				messageString=mContext.getString(R.string.SheBeiBaoJing);
				break;
			case 0x8:			//8 
				messageString=mContext.getString(R.string.SheBeiBaoJing);

				break;
			case 0x09:			//9 
			case 0x0a:			//10 
				messageString=mContext.getString(R.string.SheBeiBaoJing);

				break;
			case 0x03:			//3 录像相关报警
				messageString=mContext.getString(R.string.SheBeiBaoJing);
				break;
			case 0x06:			//6 传感器报警
				messageString=mContext.getString(R.string.SheBeiBaoJing);
				break;
			// 1007 always puts the name in front of the text, whatever the device setting; with an
			// empty name only the resource text remains.
			case ePROTOCOL_FINGERPRINT_EVENT_APP_OPEN_LOCK_SUCCESS:				//1007 
				messageString=name+mContext.getString(R.string.APPYongHuKaiSuoChengGong);
				break;
			// 0x0f and 1006 produce identical text on both branches. 1001 shares their lock-branch
			// text DuoCiMiMaShuRuCWJG but falls back to YongHuShuRuMiMaCW otherwise.
			case 0x0f:			//15 键盘密码开锁错误报警
			if(UbiaApplication.isChinaSetting()&&UIFuntionUtil.isSmartLock()){
				messageString=name+mContext.getString(R.string.DuoCiMiMaShuRuCWJG);   
			}else {
				messageString=name+mContext.getString(R.string.YongHuJianPanKaiSuoSB);
			}

			break;
			case 0x10:			//16 指纹开锁成功
				messageString=name+mContext.getString(R.string.ZhiWenKaiSuoChengGong);
				break;
			// 0x11 and 1008 share DuoCiZhiWenLuRuCWJG on the lock branch, but otherwise fall back
			// to different resources, ZhiWenKaiSuoShiBai and YongHuZhiWenKaiSuoSB.
			case 0x11:			//17 “指纹开锁失败”
			if(UbiaApplication.isChinaSetting()&&UIFuntionUtil.isSmartLock()){       
				messageString=name+mContext.getString(R.string.DuoCiZhiWenLuRuCWJG);      
			}else {
				messageString=name+mContext.getString(R.string.ZhiWenKaiSuoShiBai);
			}
			break;
			case 0x12:			//18 “指纹胁迫开锁”
											messageString=name+mContext.getString(R.string.ZhiWenChuFaXiePoXH);
				break;
			case 0x0e:			//14 “密码开锁成功”
				messageString=name+mContext.getString(R.string.MiMaKaiSuoChengGong);
				break;
			case 0x0c:			//12  门铃低电报警
				messageString=mContext.getString(R.string.DiDianBaoJing);
				break;
			// 0x0b follows the same logic as SENSOR_STATE_DOORBELL_IN (0x32), so either code
			// yields the same doorbell text.
			case 0x0b:			//11  门铃报警
				if (UbiaApplication.isChinaSetting()&&UIFuntionUtil.isSmartLock()) {
					messageString=mContext.getString(R.string.YouRenAnMenLing);
					messageString=name+messageString;
				}else {
					messageString=mContext.getString(R.string.MenLing);
				}

				break;
			case ePROTOCOL_FINGERPRINT_EVENT_ALARM_FINGERPRINT_SIGNAL:				//1004 
				messageString=name+mContext.getString(R.string.YongHuBaoJingZhiWenCF);
				break;
			case ePROTOCOL_FINGERPRINT_EVENT_INPUT_PASSWORD_ERROR:				//1001 三次密码输入错误
				if(UbiaApplication.isChinaSetting()&&UIFuntionUtil.isSmartLock()){
					messageString=name+mContext.getString(R.string.DuoCiMiMaShuRuCWJG);
				}else {
					messageString=name+mContext.getString(R.string.YongHuShuRuMiMaCW);
				}

				break;
			case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_ERROR:				//  1006 键盘开锁失败
				if(UbiaApplication.isChinaSetting()&&UIFuntionUtil.isSmartLock()){
					messageString=name+mContext.getString(R.string.DuoCiMiMaShuRuCWJG);
				}else {
					messageString=name+mContext.getString(R.string.YongHuJianPanKaiSuoSB);
				}

				break;
			case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_SUCCESS:				//  1005 键盘开锁成功
				if(UbiaApplication.isChinaSetting()&&UIFuntionUtil.isSmartLock()){
					messageString=name+mContext.getString(R.string.YongHuMiMaKaiSuoCG);
				}else {
					messageString=name+mContext.getString(R.string.YongHuJianPanKaiSuoCG);
				}

				break;
			case ePROTOCOL_FINGERPRINT_EVENT_FINGERPRINT_OPEN_LOCK_ERROR:				//1008 指纹开锁失败
				if(UbiaApplication.isChinaSetting()&&UIFuntionUtil.isSmartLock()){
					messageString=name+mContext.getString(R.string.DuoCiZhiWenLuRuCWJG);
				}else {
					messageString=name+mContext.getString(R.string.YongHuZhiWenKaiSuoSB);
				}

				break;
			case ePROTOCOL_FINGERPRINT_EVENT_OPEN_LOCK_SUCCESS:					//1002 指纹开锁成功
				messageString=name+mContext.getString(R.string.YongHuZhiWenKaiSuoCG);
				break;
			case ePROTOCOL_FINGERPRINT_EVENT_OUT_OF_TIME_OPEN_LOCK:				//1003 超出指定时间开锁
messageString=name+mContext.getString(R.string.YongHuBuZaiZhiDingSJNKS);
				break;
			case ePROTOCOL_FINGERPRINT_EVENT_USER_DISABLE_STATE:				//1000 用户未使能
				messageString=name+mContext.getString(R.string.YongHuWeiShiNeng);
				break;
			// The login events 1200 to 1203 always prefix the name, with no device-setting check.
			case ePROTOCOL_USER_EVENT_LOGIN_SUCCESS:				//1200 用户登陆成功 
				messageString=name+mContext.getString(R.string.XiTongYongHuDengLuCG);
				break;
			case ePROTOCOL_USER_EVENT_LOGIN_NAME_ERROR:				// 1201 用户名错误
				messageString=name+mContext.getString(R.string.XiTongYongHuDengLuYHMCU);
				break;
			case ePROTOCOL_USER_EVENT_LOGIN_PASSWORD_ERROR:				// 1202 用户密码错误
				messageString=name+mContext.getString(R.string.XiTongYongHuDengLuMMCU);
				break;
			case ePROTOCOL_USER_EVENT_LOGIN_KEY_ERROR:				// 1203 动态口令错误
				messageString=name+mContext.getString(R.string.XiTongYongHuDengLuBDKCW);
				break;
    	        	
        	// Any code with no case, such as 0x13 or a negative value, gives WeiZhi2 without the
        	// name.
        	default:
        		messageString=mContext.getString(R.string.WeiZhi2);			
				break;
            }
		
	
       
		
		return messageString;
		
	}
	/**
	 * Sorts an event code into category 1, 2 or 3. The starting value 1 is always overwritten,
	 * because every case and the default assign result. Codes 0x0c, 0x0e, 0x10, 0x2d, 0x33, 0x35,
	 * 1000, 1002, 1003, 1005 and 1007 give 2. Codes 0x01, 0x03, 0x04, 0x12, 0x7f, 1200 to 1203 and
	 * any unlisted code give 3. All other listed codes give 1.
	 */
	public static int getMessageShowTpteInOSS(int type){
		int result=1;
		switch(type){
		// 0x00 is listed explicitly with 1, the same as the starting value, so removing the case
		// would not change its result.
		case 0x00:
			result=1;
			break;
		case 0x01:			//1   全时录像
			result=3;
			break;
		case 0x02:			//2  警报
			result=1;
			break;
		case 0x03:			//3  警报
			result=3;
			break;
		case 0x04:			//4   全时录像
			result=3;
			break;
			
		case 0x05:			//5  警报
		case 0x06:			//6  警报
		case 0x07:			//7  警报
			result=1;
			break;
		case 0x08:			//8  警报
		case 0x09:			//9  警报
		case 0x0a:			//10  警报
		case 0x0b:			//11  警报
			result=1;
			break;
		case 0x0c:			//12  门铃低电量
			result=2;
			break;
		case 0x0d:			//13  门铃被插走
			result=1;
			break;
		case 0x0e:			//14  密码开锁成功
			result=2;
			break;
			
		case 0x0f:			//15 键盘密码开锁错误报警
			result=1;
			break;
		case 0x10:			//16 指纹开锁成功
			result=2;
			break;
		case 0x11:			//17 “指纹开锁失败”
			result=1;
			break;
		// 0x12 gives 3 here, unlike the other fingerprint lock codes 0x10, which gives 2, and
		// 0x11, which gives 1.
		case 0x12:			//18 “指纹胁迫开锁”
			result = 3;
			break;
		case 0x26:			//38  警报
			result=1;
			break;
		case 0x27:			//39  警报
			result=1;
			break;
		case 0x28:			//40  警报
			result=1;
			break;
		case 0x29:			//41  警报
			result=1;
			break;
		case 0x2A:			//42  警报
			result=1;
			break;
		case 0x2B:			//43  警报
			result=1;
			break;
		case 0X2C:			//44  
			result=1;
			break;
		case 0x2d:			//45 低电报警
			result=2;
			break;
		case 0x2E: //	报警IO1
			result=1;
			break;
		case 0x2F: //	47 声音检测报警
			result=1;
			break;
		case 0x30: //	48 温度检测报警
			result=1;
			break;
		case 0x31: //	49 智能插座掉电报警
			result=1;
			break;
		case 0x32: //
			result=1;
			break;
		// 0x33, the doorbell low-battery sensor code, joins category 2 with the other low-battery
		// codes 0x0c and 0x2d, while the doorbell press 0x32 stays at 1.
		case 0x33: //
			result=2;
			break;
		case 0x34://门锁被报警
			result=1;
			break;
		case 0x35://门锁指纹开锁
			result=2;
			break;
		case 0x36://门磁被报警
			result=1;
			break;
			
		// 0x7f goes to 3, alongside the recording types 0x01, 0x03 and 0x04.
		case 0x7f:			//127报警解除
			result=3;
			break;
			
			
		case ePROTOCOL_FINGERPRINT_EVENT_ALARM_FINGERPRINT_SIGNAL:				//1004 
			result=1;
			break;	
		case ePROTOCOL_FINGERPRINT_EVENT_APP_OPEN_LOCK_SUCCESS:				//  1007 APP开锁成功
			result=2;
			break;	
		case ePROTOCOL_FINGERPRINT_EVENT_FINGERPRINT_OPEN_LOCK_ERROR:				// 1008 指纹错误开锁
			result=1;
			break;
		
		case ePROTOCOL_FINGERPRINT_EVENT_INPUT_PASSWORD_ERROR:				//1001 三次密码输入错误
			result=1;
			break;
		case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_ERROR:				//  1006 键盘开锁失败
			result=1;
			break;
		case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_SUCCESS:				//  1005 键盘开锁成功
			result=2;
			break;	
		case ePROTOCOL_FINGERPRINT_EVENT_OPEN_LOCK_SUCCESS:					//1002 指纹开锁成功
			result=2;
			break;
		case ePROTOCOL_FINGERPRINT_EVENT_OUT_OF_TIME_OPEN_LOCK:				//1003 超出指定时间开锁
			result=2;
			break;
		case ePROTOCOL_FINGERPRINT_EVENT_USER_DISABLE_STATE:				//1000 用户未使能
			result=2;
			break;	
		case ePROTOCOL_USER_EVENT_LOGIN_SUCCESS:				//1200 用户登陆成功 
			result=3;
			break;
		case ePROTOCOL_USER_EVENT_LOGIN_NAME_ERROR:				// 1201 用户名错误
			result=3;
			break;
		case ePROTOCOL_USER_EVENT_LOGIN_PASSWORD_ERROR:				// 1202 用户密码错误
			result=3;
			break;
		case ePROTOCOL_USER_EVENT_LOGIN_KEY_ERROR:				// 1203 动态口令错误
			result=3;
			 break;
		// An unlisted code such as 1009 or 0x13 lands in category 3, the same as the login events.
		default:	
			result=3;
			break;
		}
		
		
		return result;
	}
	
	/**
	 * Returns MessageLevel_NORMAL (1), MessageLevel_TEXT (2) or MessageLevel_NONE (3). Every case
	 * and the default assign level, so the starting TEXT is never returned unchanged. NORMAL comes
	 * from 0x01, 0x04, 0x0b, 0x0e, 0x10, 0x32, 0x35, 1002, 1005, 1007 and 1200. Everything not
	 * given TEXT or NORMAL, including unlisted codes, gets NONE.
	 */
	public static int getMessageLevel(int type){
		int level = MessageLevel_TEXT;
		switch(type){
		case 0x00:			// 0
			level = MessageLevel_TEXT;
			break;
		case 0x01:			// 1
			level = MessageLevel_NORMAL;
			break;
		case 0x04:			// 4
			level = MessageLevel_NORMAL;
			break;
		case 0x03:			//3 
			level = MessageLevel_NONE;
			break;		
		
		// Sensor code 0x30 is grouped with recording types 0x02 and 0x08 and gets NONE.
		case 0x30:			//48 温度检测报警
		case 0x02:			//2  警报
		case 0x08:			//8  
			level = MessageLevel_NONE;
			break;
			

		case 0x09:			//9 
		case 0x0a:			//10 
			level = MessageLevel_NONE;
			break;
			
		// Only 0x00 and the motion or PIR codes from both families (0x05, 0x07, 0x2B, 0x2C) give
		// TEXT.
		case 0x05:			//5  警报
		case 0x07:			//7  警报
			level = MessageLevel_TEXT;
			break;
		case 0x06:			//6  警报
		case 0x26:			//38  警报
			level = MessageLevel_NONE;
			break;
		case 0x27:			//39  警报
			level = MessageLevel_NONE;
			break;
		case 0x28:			//40  警报
			level = MessageLevel_NONE;
			break;
		case 0x29:			//41  警报
			level = MessageLevel_NONE;
			break;
		case 0x2A:			//42  警报
			level = MessageLevel_NONE;
			break;
		case 0x2B:			//43  警报
		case 0X2C:			//44  
			level = MessageLevel_TEXT;
			break;
		case 0x2E: //	报警IO1
		case 0x2d:			//45 低电报警
			level = MessageLevel_NONE;
			break;
			
		case 0x7f:			//127  报警
			level = MessageLevel_NONE;
			break;
		// Doorbell press 0x32 and its recording counterpart 0x0b both give NORMAL, while the
		// doorbell low-battery codes 0x33 and 0x0c give NONE.
		case 0x32: //
			level = MessageLevel_NORMAL;
			break;
		case 0x33: //
			level = MessageLevel_NONE;
			break;
		case 0x34://门锁被报警
			level = MessageLevel_NONE;
			break;
		case 0x35://门锁指纹开锁
			level = MessageLevel_NORMAL;
			break;
		case 0x36://门磁被报警
			level = MessageLevel_NONE;
			break;
			
		case 0x10:			//16 指纹开锁成功
			level = MessageLevel_NORMAL;
			break;
		case 0x11:			//17 “指纹开锁失败”
			level = MessageLevel_NONE;
			break;
		case 0x12:			//18 “指纹胁迫开锁”
			level = MessageLevel_NONE;
			break;
		case 0x0e:			//14 “密码开锁成功”
			level = MessageLevel_NORMAL;
			break;
		case 0x0f:			//15 键盘密码开锁错误报警
			level = MessageLevel_NONE;
			break;
		case 0x0c:			//12 低电报警
			level = MessageLevel_NONE;
			break;

		case 0x0b:			//11  
			level = MessageLevel_NORMAL;
			break;

		case 0x0d:			//13
			level = MessageLevel_NONE;
			break;
			
		case ePROTOCOL_FINGERPRINT_EVENT_ALARM_FINGERPRINT_SIGNAL:				//1004 
			level = MessageLevel_NONE;
			break;	
		case ePROTOCOL_FINGERPRINT_EVENT_APP_OPEN_LOCK_SUCCESS:				//  1007 APP开锁成功
			level = MessageLevel_NORMAL;
			break;	
		case ePROTOCOL_FINGERPRINT_EVENT_FINGERPRINT_OPEN_LOCK_ERROR:				// 1008 指纹错误开锁
			level = MessageLevel_NONE;
			break;
		
		case ePROTOCOL_FINGERPRINT_EVENT_INPUT_PASSWORD_ERROR:				//1001 三次密码输入错误
			level = MessageLevel_NONE;
			break;
		case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_ERROR:				//  1006 键盘开锁失败
			level = MessageLevel_NONE;
			break;
		case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_SUCCESS:				//  1005 键盘开锁成功
			level = MessageLevel_NORMAL;
			break;	
		case ePROTOCOL_FINGERPRINT_EVENT_OPEN_LOCK_SUCCESS:					//1002 指纹开锁成功
			level = MessageLevel_NORMAL;
			break;
		case ePROTOCOL_FINGERPRINT_EVENT_OUT_OF_TIME_OPEN_LOCK:				//1003 超出指定时间开锁
			level = MessageLevel_NONE;
			break;
		case ePROTOCOL_FINGERPRINT_EVENT_USER_DISABLE_STATE:				//1000 用户未使能
			level = MessageLevel_NONE;
			break;	
		case ePROTOCOL_USER_EVENT_LOGIN_SUCCESS:				//1200 用户登陆成功 
			level = MessageLevel_NORMAL;
			break;
		case ePROTOCOL_USER_EVENT_LOGIN_NAME_ERROR:				// 1201 用户名错误
			level = MessageLevel_NONE;
			break;
		case ePROTOCOL_USER_EVENT_LOGIN_PASSWORD_ERROR:				// 1202 用户密码错误
			level = MessageLevel_NONE;
			break;
		case ePROTOCOL_USER_EVENT_LOGIN_KEY_ERROR:				// 1203 动态口令错误
			level = MessageLevel_NONE;
			 break;
			 
		// Codes with no case here, such as 0x2F and 0x31, get NONE, which has the same value as
		// MessageLevel_ERROR.
		default:
			level = MessageLevel_NONE;
			break;
		}
		return level;
		
	}

}
