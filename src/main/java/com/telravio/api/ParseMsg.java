/*
 * Turns binary event-log records from a security or monitoring device into small JSON strings with
 * Chinese or English text. HDT_MSG_ParseJosnEx splits a response packet into fixed-size records,
 * or hands one record to HDT_MSG_ParseJosn. HDT_MSG_ParseJosn reads the timestamp and fields at
 * fixed little-endian offsets and passes them to ParseMessage. ParseMessage builds the event text
 * through FindMsgEvent, a location text through FindChar, and a category number through
 * GetMessageType. CopyString picks the language for each label from the same nLan flag. Every
 * method is static and keeps no state between calls.
 */
package com.telravio.api;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The nested classes are non-static inner classes, so creating one needs an enclosing ParseMsg
 * instance. The parsing methods read byte offsets directly and do not fill these classes.
 */
public class ParseMsg {

	/**
	 * Equals the sum of the HDT_PARSE_TEXT_S array lengths: 22 + 64 + 32 + 32 = 150.
	 */
	public static final int  HDT_PARSE_TEXT_SIZE          = 150;
	/**
	 * A two-byte year plus six single bytes (month, day, hour, minute, second, flag) makes 8, the
	 * layout of PMSG_DATE_S and of bytes 0 to 7 of each mode 0 or 1 record.
	 */
	public static final int  PMSG_DATE_SIZE               = 8;
	/**
	 * Length of an old-format record: 8-byte date, 2-byte type, channel byte and one more byte.
	 * HDT_MSG_ParseJosnEx steps by this value unless the header word at offset 20 is 1.
	 */
	public static final int  PMSG_LOGS_SIZE               = 12;
	/**
	 * Length of a new-format record: 8-byte date, 2-byte type, channel byte, partition byte,
	 * 2-byte zone and 2-byte host id, matching PMSG_LOGS_EX_S.
	 */
	public static final int  PMSG_LOGS_EX_SIZE            = 16;           //日志记录数据包头
	/**
	 * Eight 4-byte ints of HDT_P2P_RESP_HEAD make 32 bytes, so in HDT_MSG_ParseJosnEx the first
	 * record starts at this offset.
	 */
	public static final int  HDT_P2P_RESP_HEAD_SIZE       = 32;
	//根据警号，自定义
	public static final int  HDT_ALARM_TYPE_PIR           = 0;
	/**
	 * The device-side alarm numbering starts with the PIR constant above. Version-0 records in
	 * HDT_MSG_ParseJosn carry these values as bare literals and translate them into FindMsgEvent
	 * codes. For example, 17 (BUTTON) becomes 2 and 28 (IOERROR) becomes 391.
	 */
	public static final int  HDT_ALARM_TYPE_SENSOR        = 1;
	public static final int  HDT_ALARM_TYPE_MD            = 2;
	public static final int  HDT_ALARM_TYPE_SOUND         = 3;
	public static final int  HDT_ALARM_TYPE_FORCE         = 4;
	public static final int  HDT_ALARM_TYPE_DOOR          = 5;
	public static final int  HDT_ALARM_TYPE_SMOKE         = 6;
	public static final int  HDT_ALARM_TYPE_ONEKEY        = 7;
	public static final int  HDT_ALARM_TYPE_NVIRON        = 8;
	public static final int  HDT_ALARM_TYPE_CGAS          = 9;
	public static final int  HDT_ALARM_TYPE_HGAS          = 10;
	public static final int  HDT_ALARM_TYPE_SWITCH        = 11;
	public static final int  HDT_ALARM_TYPE_CUSTOM        = 12;
	public static final int  HDT_ALARM_TYPE_SOAKING       = 13;
	public static final int  HDT_ALARM_TYPE_ACCESS        = 14;
	public static final int  HDT_ALARM_TYPE_LOWPOW        = 15;
	public static final int  HDT_ALARM_TYPE_CUTPOW        = 16;
	public static final int  HDT_ALARM_TYPE_BUTTON        = 17;
	public static final int  HDT_ALARM_TYPE_TEMPERATURE   = 18;
	public static final int  HDT_ALARM_TYPE_CORRELATION   = 19;
	public static final int  HDT_ALARM_TYPE_ANTITAMPER    = 20;				// 防拆开关
	public static final int  HDT_ALARM_TYPE_WATERPRESS    = 21;
	public static final int  HDT_ALARM_TYPE_WIREHEATED    = 22;     		// 电线过热
	public static final int  HDT_ALARM_TYPE_VOLTAGEH      = 23;
	public static final int  HDT_ALARM_TYPE_VOLTAGEL      = 24;
	public static final int  HDT_ALARM_TYPE_CURRENTH      = 25;
	public static final int  HDT_ALARM_TYPE_RCURRENT      = 26;
	public static final int  HDT_ALARM_TYPE_TEMPERAH      = 27;
	public static final int  HDT_ALARM_TYPE_IOERROR       = 28;     		//卡数据错误
	/**
	 * One more than the highest alarm type value, 28.
	 */
	public static final int  HDT_ALARM_TYPE_MAX           = 29;
	/**
	 * The MSG_TYPE_ values are the categories that GetMessageType returns and that ParseMessage
	 * writes into the "type" field of its JSON.
	 */
	public static final int  MSG_TYPE_ALARM               = 0;
	public static final int  MSG_TYPE_MEDICAL             = 1;
	public static final int  MSG_TYPE_FIRE                = 2;				// 	火警
	public static final int  MSG_TYPE_HIJACKED            = 3;       // 劫持
	public static final int  MSG_TYPE_STEAL               = 4;       // 防盗
	public static final int  MSG_TYPE_MONITOR             = 5;       //监控
	public static final int  MSG_TYPE_HIJACKED_KEY        = 6;      // 劫持键
	public static final int  MSG_TYPE_PERSONAL_HLEP       = 7;      // 个人求救键
	public static final int  MSG_TYPE_FIRE_E              = 8;      // 消防错误
	public static final int  MSG_TYPE_FIRE_PROOF          = 10;				//   消防监管
	public static final int  MSG_TYPE_SYSTEM_FAULT        = 11;     // 系统故障
	public static final int  MSG_TYPE_RELAY_FAULT         = 12;     // 继电器故障
	public static final int  MSG_TYPE_RELAY_FORBID        = 13;     // 继电器禁止
	public static final int  MSG_TYPE_AROUND_FAULT        = 14;  		// 周边故障
	public static final int  MSG_TYPE_COM_FAULT           = 15;     // 通讯故障
	public static final int  MSG_TYPE_CIRCUIT_FAULT       = 16;     // 回路故障
	public static final int  MSG_TYPE_SENSOR_FAULT        = 17; 		//  探测器故障
	public static final int  MSG_TYPE_ARMING              = 18;
	public static final int  MSG_TYPE_DISARMING           = 19;
	public static final int  MSG_TYPE_REMOTE_CONTROL      = 20;
	public static final int  MSG_TYPE_ACCESS_CONTROL      = 21;
	public static final int  MSG_TYPE_SPECIAL_SWITCH      = 22;
	public static final int  MSG_TYPE_SYSTEM              = 23;
	public static final int  MSG_TYPE_MODULE              = 24;
	public static final int  MSG_TYPE_COM_FORBID          = 25;
	public static final int  MSG_TYPE_BYPASS_OP           = 26;
	public static final int  MSG_TYPE_SYSTEM_TEST         = 27;
	public static final int  MSG_TYPE_ALARM_CANCEL        = 28;
	public static final int  MSG_TYPE_ALARM_RESET         = 29;         // 报警重置
	public static final int  MSG_TYPE_AREA_FAULT          = 30;         //区域故障
	/**
	 * Returned by GetMessageType for a code below 2000 whose last three digits fall in none of its
	 * ranges, for example 470 or 688.
	 */
	public static final int  MSG_TYPE_UNDEFINED           = 31;
	/**
	 * Returned for any code from 5000 to 5999, which ParseMessage labels as a manual or alarm
	 * capture.
	 */
	public static final int  MSG_TYPE_CAPTRUE             = 32;
	/**
	 * Returned for codes of 2000 and above outside the capture range, for example 3000.
	 */
	public static final int  MSG_TYPE_NONE                = 33;

	/**
	 * Sorts an event code into a MSG_TYPE_ category by testing the last three digits against a
	 * chain of ranges. The thousands digit only matters for the arming and disarming codes. Codes
	 * 1000 to 1999 are the restoration forms of 0 to 999 and land in the same category, so 1130
	 * and 130 both give MSG_TYPE_STEAL.
	 */
	static public int GetMessageType(int nMsgType)
	{
	   // The starting value is overwritten by every branch below before the return.
	   int nResult = 1;

	   // This test must come before the test for 2000 and above, or capture codes such as 5003
	   // would be reported as MSG_TYPE_NONE.
	   if (nMsgType >= 5000 && nMsgType < 6000)
	   {
		   nResult = MSG_TYPE_CAPTRUE;     //抓拍特殊处理
		   return nResult;
	   }

	   // Past this point the code is below 2000, so nSubType below is 0 or 1 for non-negative
	   // input.
	   if (nMsgType >= 2000)
	   {
		   nResult = MSG_TYPE_NONE;     //OTHER 屏蔽掉
		   return nResult;
	   }
	   // Worked example: 1401 gives nType 401 and nSubType 1. A negative code gives a negative
	   // remainder, which the first range test below catches as an alarm.
	   int nType = nMsgType%1000;
	   int nSubType = nMsgType/1000;
	   // 报警
	   if (nType < 60 || (nType >= 65 && nType < 100)
	      || (nType >= 140 && nType <= 147))
	   {
	      // Covers 0 to 59 (device sensor codes and custom 1 to 10), 65 to 99, and 140 to 147 from
	      // the general alarm group of FindMsgEvent.
	      nResult = MSG_TYPE_ALARM;
	   }
	   else if (nType >= 60 && nType < 65)			// 特殊处理
	   {
		   // Codes 60 to 64 are the overvoltage, undervoltage, overcurrent, residual current and
		   // high temperature texts. ParseMessage adds a phase or line label to these.
		   nResult = MSG_TYPE_FIRE_E;
	   }
	   else if (nType >= 100 && nType <= 102)
	   {
			   	//医疗
	      nResult = MSG_TYPE_MEDICAL;
	   }
	   else if (nType >= 110 && nType <= 118)
	   {
		   //火警
	      nResult =  MSG_TYPE_FIRE;
	   }
	   else if (nType >= 120 && nType <= 125)
	   {
		   //劫持
	      nResult = MSG_TYPE_HIJACKED;
	   }
	   else if (nType >= 130 && nType <= 139)
	   {
		   //防盗
	      nResult = MSG_TYPE_STEAL;
	   }
	   else if (nType >= 150 && nType <= 163)
	   {
		   //监控
	      nResult = MSG_TYPE_MONITOR;
	   }
	   else if (nType >= 200 && nType <= 206)
	   {
		   //消防监管
	      nResult = MSG_TYPE_FIRE_PROOF;
	   }
	   else if (nType == 224 || nType == 227 || nType == 230 || nType == 233)
	   {
		   //撤防
	      nResult = MSG_TYPE_DISARMING;
	   }
	   else if (nType == 225 || nType == 226 || nType == 228 || nType == 229 ||
			   nType == 231  || nType == 232 || nType == 234 || nType == 235)
	   {
		   //布防
	      nResult =  MSG_TYPE_ARMING;
	   }
	   else if (nType >= 300 && nType <= 313)
	   {
		   //系统故障
	      nResult  = MSG_TYPE_SYSTEM_FAULT;
	   }
	   //系统故障
	   else if (nType >= 690 && nType <= 694)
	   {
		   // The 690 to 694 open, short and disk faults join the 300 to 313 system faults. The
		   // ranges do not overlap, so the order of these two tests makes no difference.
		   nResult  = MSG_TYPE_SYSTEM_FAULT;
	   }
	   else if (nType >= 320 && nType <= 327)
	   {
		   //继电器故障
	      nResult  = MSG_TYPE_RELAY_FAULT;
	   }
	   else if (nType >= 330 && nType <= 344)
	   {
		   //周边故障
	      nResult =  MSG_TYPE_AROUND_FAULT;
	   }
	   else if (nType >= 350 && nType <= 369)
	   {
		   //通讯故障
	      nResult = MSG_TYPE_COM_FAULT;
	   }
	   else if (nType >= 370 && nType <= 378)
	   {
		   //回路故障
	      nResult  = MSG_TYPE_CIRCUIT_FAULT;
	   }
	   else if (nType >= 380 && nType <= 393)
	   {
		   //探测器故障
	      nResult =  MSG_TYPE_SENSOR_FAULT;
	   }
	   else if (nType >= 411 && nType <= 416)
	   {
		   //远程控制
	      nResult =  MSG_TYPE_REMOTE_CONTROL;
	   }
	   else if (nType >= 421 && nType <= 437)
	   {
		   //门禁控制
	      nResult = MSG_TYPE_ACCESS_CONTROL;
	   }
	   else if (nType == 457 || nType == 459)
	   {
		   //特殊开关
	      nResult = MSG_TYPE_SPECIAL_SWITCH;
	   }
	   else if (nType == 410 ||nType == 455 || (nType >= 460  && nType <= 466)  || (nType >= 679 && nType <= 683))
	   {
		   //系统
	      nResult = MSG_TYPE_SYSTEM;
	   }
	   else if (nType >= 520 && nType <= 527)
	   {
	      // Codes 520 to 527 are the sounder and relay disable events.
	      nResult = MSG_TYPE_RELAY_FORBID;
	   }
	   else if (nType >= 531 && nType <= 532)
	   {
	      nResult = MSG_TYPE_MODULE;
	   }
	   else if (nType >= 551 && nType <= 552)
	   {
	      nResult = MSG_TYPE_COM_FORBID;
	   }
	   else if (nType >= 570 && nType <= 577)
	   {
	      // Codes 570 and 577 are bypass codes. 576 has no text in FindMsgEvent but still lands in
	      // this range.
	      nResult = MSG_TYPE_BYPASS_OP;
	   }
	   else if ((nType >= 601 && nType <= 609) || (nType >= 611 && nType <= 612) || (nType >= 621 && nType <= 632)
	            || nType == 654)
	   {
	      // Test and log-management events: 601 to 609, 611 to 612, 621 to 632 and 654.
	      nResult = MSG_TYPE_SYSTEM_TEST;
	   }
	      // 布防
	   else if ((nType >= 400 && nType <= 409) || (nType >= 450 && nType <= 453) || nType == 441 || nType == 458)
	   {
	      // The thousands digit decides the direction. 401 becomes DISARMING and 1401 becomes
	      // ARMING, matching the paired texts in FindMsgEvent. 451 and 1451 both stay DISARMING
	      // because both read "Enter delay after disarming". 441 and 458 follow the same digit
	      // rule.
	      if (nType != 454 && nSubType != 0 && (nType != 451))
	      {
		      nResult = MSG_TYPE_ARMING;
	      }
		   else
		  	{
			      nResult = MSG_TYPE_DISARMING;
	      }
	   }
	   else if (nType == 456)
	   {
	      // For 456 the direction is the reverse of the 400 group. 456 ("Partial arming") gives
	      // ARMING and 1456 ("Partial disarming") gives DISARMING.
	      if (nSubType == 1)
	      {
	         nResult =  MSG_TYPE_DISARMING;
	      }
	      else
	      {
	         nResult = MSG_TYPE_ARMING;
	      }
	   }
	   else
	   {
	      // Gaps between ranges end here, for example 210, 470, 687 to 689, and restoration codes
	      // of those.
	      nResult = MSG_TYPE_UNDEFINED;
	   }
	   return nResult;
	   }

	 /**
	  * Any nLan other than 0, negative values included, selects the English text. Only 0 selects
	  * Chinese.
	  */
	 public static String CopyString(int nLan, String strCn,String strEn)
	 {
		if(0 != nLan)
			return strEn;
		else
			return strCn;
	 }
	 /**
	  * Looks up the display text for one exact event code in a single switch. Codes with no case,
	  * including 0 and 1, return the empty string, which ParseMessage uses as its "not found"
	  * signal. Restoration codes 1000 to 1999 have their own cases only for the arming group (1400
	  * to 1460). Other restoration codes come back empty, and ParseMessage then retries with the
	  * base code.
	  */
	 public static String FindMsgEvent(int nType, int nLan)
	 {
	    // This empty literal is what ParseMessage compares the result against, so a "no text"
	    // result must stay this literal.
	    String      strType = "";
	     // 报警
	     switch (nType)
	     {
	         // Codes 0 and 1 deliberately fall through with no text, and ParseMessage turns them
	         // into "Unknown event".
	         case 0:                            //红外报警
	             break;
	         case 1:
	             break;
	         case 2:
	        	 // Codes 2 to 26 are the targets of the version-0 remap in HDT_MSG_ParseJosn. For
	        	 // example, device type 17 is rewritten to 2 and lands here.
	        	 strType = CopyString(nLan, "紧急按钮", "Panic alarm");
	             break;
	         case 3:
	        	 strType = CopyString(nLan, "门磁","Door magnetic");
	             break;
	         case 4:
	        	 strType = CopyString(nLan, "烟感","Smoke sensor");
	             break;
	         case 5:
	        	 strType = CopyString(nLan, "人体红外","PIR");
	             break;
	         case 6:
	        	 strType = CopyString(nLan, "一键报警","One key alarm");
	             break;
	         case 7:
	        	 strType = CopyString(nLan, "环境质量","nvironmental Quality");
	             break;
	         case 8:
	        	 strType = CopyString(nLan, "可燃气体","Cmbustible gas");
	             break;
	         case 9:
	        	 strType = CopyString(nLan, "有害气体","Harmful gas gas");
	             break;
	         case 11:
	        	 strType = CopyString(nLan, "一路开关","One switch");
	             break;
	         case 15:
	        	 strType = CopyString(nLan, "温感","Temperature sense");
	             break;
	         case 16:
	        	 strType = CopyString(nLan, "防拆开关","Anti break switch");
	             break;
	         case 17:
	        	 strType = CopyString(nLan, "消防水压","Fire pressure");
	             break;
	         case 18:
	        	 strType = CopyString(nLan, "电池低电","Battery low power");
	             break;
	         case 19:
	        	 strType = CopyString(nLan, "停电提示","Blackout hint");
	             break;
	         case 20:
	        	 strType = CopyString(nLan, "红外对射","FWD DS");
	             break;
	         case 21:
	        	 strType = CopyString(nLan, "电线过热","Wire overheating");
	             break;
	         case 22:
	        	 strType = CopyString(nLan, "自定义","Customize");
	             break;
	         case 23:
	        	 strType = CopyString(nLan, "移动侦测","MD alarm");
	             break;
	         case 25:
	        	 strType = CopyString(nLan, "浸水检测", "Soaking detect");
	             break;
	         case 26:
	        	 strType = CopyString(nLan, "门禁控制", "Access control");
	             break;
	         case 50:
	        	 // Codes 50 to 59 are ten numbered custom texts. GetMessageType puts them in the
	        	 // alarm category because they are below 60.
	        	 strType = CopyString(nLan, "自定义1", "Customize 1");
	             break;
	         case 51:
	        	 strType = CopyString(nLan, "自定义2", "Customize 2");
	             break;
	         case 52:
	        	 strType = CopyString(nLan, "自定义3", "Customize 3");
	             break;
	         case 53:
	        	 strType = CopyString(nLan, "自定义4", "Customize 4");
	        	 break;
	         case 54:
	        	 strType = CopyString(nLan, "自定义5", "Customize 5");
	        	 break;
	         case 55:
	        	 strType = CopyString(nLan, "自定义6", "Customize 6");
	        	 break;
	         case 56:
	        	 strType = CopyString(nLan, "自定义7", "Customize 7");
	        	 break;
	         case 57:
	        	 strType = CopyString(nLan, "自定义8", "Customize 8");
	        	 break;
	         case 58:
	        	 strType = CopyString(nLan, "自定义9", "Customize 9");
	        	 break;
	         case 59:
	        	 strType = CopyString(nLan, "自定义10","Customize 10");
	        	 break;
	         case 60:
	        	 // For 60 to 62, ParseMessage reports a phase letter taken from the zone value,
	        	 // and for 64 a line letter. 63 gets the ordinary zone text instead.
	        	 strType = CopyString(nLan, "电压过压","Voltage overvoltage");
	             break;
	         case 61:
	        	 strType = CopyString(nLan, "电压欠压","Voltage undervoltage");
	             break;
	         case 62:
	        	 strType = CopyString(nLan, "电流过流","Current overcurrent");
	             break;
	         case 63:
	        	 strType = CopyString(nLan, "剩余电流过载","Residual current overload");
	             break;
	         case 64:
	        	 strType = CopyString(nLan, "温度过高","High temperature");
	             break;
	    // 医疗
	         case 100:
	        	 // Codes 100 to 102 form the medical category in GetMessageType.
	        	 strType = CopyString(nLan, "紧急医疗","Medical alarm");
	             break;
	         case 101:
	        	 strType = CopyString(nLan, "求救按钮","Personal emergency");
	             break;
	         case 102:
	        	 strType = CopyString(nLan, "超时无报告", "Fail to report in");
	            break;

	         // 火警
	         case 110:
	        	 strType = CopyString(nLan, "紧急火警", "Fire Alarm");
	             break;
	         case 111:
	        	 strType = CopyString(nLan, "烟雾感应", "Smoke");
	            break;
	         case 112:
	        	 strType = CopyString(nLan, "明火燃烧", "Combustion");
	            break;
	         case 113:
	        	 strType = CopyString(nLan, "管道漏水", "Water Flow");
	            break;
	         case 114:
	        	 strType = CopyString(nLan, "温度过高", "Heat");
	            break;
	         case 115:
	        	 strType = CopyString(nLan, "压力阀", "Pull Station");
	            break;
	         case 116:
	        	 strType = CopyString(nLan, "气体管道", "Duct");
	            break;
	         case 117:
	        	 strType = CopyString(nLan, "高温火焰", "Flame");
	            break;
	         case 118:
	        	 strType = CopyString(nLan, "相邻报警", "Near Alarm");
	            break;
	         // 劫持
	         case 120:
	        	 strType = CopyString(nLan, "紧急按键", "Panic alarm");
	        	 break;
	         case 121:
	        	 strType = CopyString(nLan, "挟持报警", "Duress");
	            break;
	         case 122:
	        	 strType = CopyString(nLan, "无声报警", "Silent");
	            break;
	         case 123:
	        	 strType = CopyString(nLan, "有声报警", "Audible");
	            break;
	         case 124:
	        	 strType = CopyString(nLan, "挟持报警-外出允许", "Duress - access granted");
	            break;
	         case 125:
	        	 strType = CopyString(nLan, "挟持报警-访问允许", "Duress - egress granted");
	            break;
	            // 防盗
	         case 130:
	        	 strType = CopyString(nLan, "防盗警报", "Burglary");
	            break;
	         case 131:
	        	 strType = CopyString(nLan, "周界翻越", "Perimeter");
	            break;
	         case 132:
	        	 strType = CopyString(nLan, "室内盗窃", "Interior");
	            break;
	         case 133:
	        	 strType = CopyString(nLan, "24小时防盗", "24-hour");
	            break;
	         case 134:
	        	 strType = CopyString(nLan, "出/入防区", "Entry/exit");
	            break;
	         case 135:
	        	 strType = CopyString(nLan, "日/夜值守", "Day/night");
	            break;
	         case 136:
	        	 strType = CopyString(nLan, "室外报警", "Outdoor");
	            break;
	         case 137:
	        	 strType = CopyString(nLan, "防拆触发", "Tamper");
	            break;
	         case 138:
	        	 strType = CopyString(nLan, "相邻报警", "Near Alarm");
	            break;
	         case 139:
	        	 strType = CopyString(nLan, "无声报警", "Intrusion verifier");
	            break;
	            // 报警
	         case 140:
	        	 strType = CopyString(nLan, "一般报警", "General alarm");
	            break;
	         case 141:
	        	 strType = CopyString(nLan, "回路断开", "Polling loop open");
	            break;
	         case 142:
	        	 strType = CopyString(nLan, "回路短路", "Polling loop short");
	            break;
	         case 143:
	        	 strType = CopyString(nLan, "模块故障", "Extension module failure");
	            break;
	         case 144:
	        	 strType = CopyString(nLan, "探头防拆", "Sensor tamper");
	            break;
	         case 145:
	        	 strType = CopyString(nLan, "模块防拆", "Expansion module tamper");
	            break;
	         case 146:
	        	 strType = CopyString(nLan, "无声报警", "Silent burglary");
	            break;
	         case 147:
	        	 strType = CopyString(nLan, "探测器监察失败", "Sensor supervision failure");
	            break;
	            //24小时辅助防区
	         case 150:
	        	 strType = CopyString(nLan, "24小时辅助", "24-hour non-burglary");
	            break;
	         case 151:
	        	 strType = CopyString(nLan, "瓦斯侦测", "Gas detected");
	            break;
	         case 152:
	        	 strType = CopyString(nLan, "制冷失效", "Refrigeration");
	            break;
	         case 153:
	        	 strType = CopyString(nLan, "温度下降", "Loss of heat");
	            break;
	         case 154:
	        	 strType = CopyString(nLan, "水管泄漏", "Water leakage");
	            break;
	         case 155:
	        	 strType = CopyString(nLan, "高压阀失效", "Foil break");
	            break;
	         case 156:
	        	 strType = CopyString(nLan, "工作故障", "Day trouble");
	            break;
	         case 157:
	        	 strType = CopyString(nLan, "低浓度瓦斯", "Low bottled gas level");
	            break;
	         case 158:
	        	 strType = CopyString(nLan, "高温警报", "High temperature");
	            break;
	         case 159:
	        	 strType = CopyString(nLan, "低温警报", "Low temperature");
	            break;
	         case 161:
	        	 strType = CopyString(nLan, "低压警报", "Loss of air flow");
	            break;
	         case 162:
	        	 strType = CopyString(nLan, "一氧化碳报警", "Carbon monoxide detected");
	            break;
	         case 163:
	        	 strType = CopyString(nLan, "液体泄露报警", "Tank level");
	            break;

	         ///消防监管
	         case 200:
	        	 strType = CopyString(nLan, "回路故障", "Fire supervisory");
	            break;
	         case 201:
	        	 strType = CopyString(nLan, "水压过低", "Low water pressure");
	            break;
	         case 202:
	        	 strType = CopyString(nLan, "CO2偏低", "Low CO2");
	            break;
	         case 203:
	        	 strType = CopyString(nLan, "阀压感应器触发", "Gate valve sensor");
	            break;
	         case 204:
	        	 strType = CopyString(nLan, "水位过低", "Low water leve");
	            break;
	         case 205:
	        	 strType = CopyString(nLan, "水泵开启", "Pump activated");
	            break;
	         case 206:
	        	 strType = CopyString(nLan, "水泵故障", "Pump trouble");
	            break;

	         //布防
	         case 224:
	        	 // Codes 224 to 235 are classified one by one in GetMessageType: 224, 227, 230 and
	        	 // 233 count as disarming, and the others as arming.
	        	 strType = CopyString(nLan, "撤防", "Disarming");
	            break;

	         case 225:
	        	 strType = CopyString(nLan, "布防", "Arming");
	            break;
	         case 226:
	        	 strType = CopyString(nLan, "留守布防", "Stay arming");
	            break;
	         case 227:
	        	 strType = CopyString(nLan, "遥控撤防", "Remote control disarming");
	            break;
	         case 228:
	        	 strType = CopyString(nLan, "遥控布防", "Remote control arming");
	            break;
	         case 229:
	        	 strType = CopyString(nLan, "遥控留守布防", "Remote control stay arming");
	            break;
	         case 230:
	        	 strType = CopyString(nLan, "远程撤防", "Remote disarming");
	            break;
	         case 231:
	        	 strType = CopyString(nLan, "远程布防", "Remote arming");
	            break;
	         case 232:
	        	 strType = CopyString(nLan, "远程留守布防", "Remote stay arming");
	            break;
	         case 233:
	        	 strType = CopyString(nLan, "手机撤防", "Disarming by phone");
	            break;
	         case 234:
	        	 strType = CopyString(nLan, "手机布防", "Arming by phone");
	            break;
	         case 235:
	        	 strType = CopyString(nLan, "手机留守布防", "Stay arming by phone");
	            break;

	        // 系统故障
	         case 300:
	        	 strType = CopyString(nLan, "系统故障", "System trouble");
	            break;

	         case 301:
	        	 strType = CopyString(nLan, "交流电故障", "AC loss");
	            break;
	         case 302:
	        	 strType = CopyString(nLan, "备电偏低", "Low system battery");
	            break;
	         case 303:
	        	 strType = CopyString(nLan, "RAM校验错误", "RAM checksum bad");
	            break;
	         case 304:
	        	 strType = CopyString(nLan, "ROM校验错误", "ROM checksum bad");
	            break;
	         case 305:
	        	 strType = CopyString(nLan, "系统复位", "System reset");
	            break;
	         case 306:
	        	 strType = CopyString(nLan, "主机设置更改", "Panel program changed");
	            break;
	         case 307:
	        	 strType = CopyString(nLan, "自检失败", "Self-test failure");
	            break;
	         case 308:
	        	 strType = CopyString(nLan, "系统关闭", "System shutdown");
	            break;
	         case 309:
	        	 strType = CopyString(nLan, "备电故障", "Battery test failure");
	            break;
	         case 310:
	        	 strType = CopyString(nLan, "接地故障", "Ground fault");
	            break;
	         case 311:
	        	 strType = CopyString(nLan, "蓄电池未接或失效", "Battery missing/dead");
	            break;
	         case 312:
	        	 strType = CopyString(nLan, "电源过流保护", "Power supply over current");
	            break;
	         case 313:
	        	 strType = CopyString(nLan, "测试人员重启设备", "Engineer reset");
	            break;

	            // 继电器故障
	         case 320:
	        	 strType = CopyString(nLan, "警号/继电器故障", "Sounder relay");
	            break;
	         case 321:
	        	 strType = CopyString(nLan, "警号1故障", "Bell 1");
	            break;
	         case 322:
	        	 strType = CopyString(nLan, "警号2故障", "Bell 2");
	            break;
	         case 323:
	        	 strType = CopyString(nLan, "报警继电器故障", "Alarm relay");
	            break;
	         case 324:
	        	 strType = CopyString(nLan, "故障继电器故障", "Trouble relay");
	            break;
	         case 325:
	        	 strType = CopyString(nLan, "回动继电器故障", "Reversing relay");
	            break;
	         case 326:
	        	 strType = CopyString(nLan, "播报设备检测#3", "Notification appliance chk. #3");
	            break;
	         case 327:
	        	 strType = CopyString(nLan, "播报设备检测#4", "Notification appliance chk. #4");
	            break;

	            // 周边故障
	         case 330:
	        	 strType = CopyString(nLan, "系统周边", "System peripheral");
	            break;
	         case 331:
	        	 strType = CopyString(nLan, "回路断开", "Polling loop open");
	            break;
	         case 332:
	        	 strType = CopyString(nLan, "回路短路", "Polling loop short");
	            break;
	         case 333:
	        	 strType = CopyString(nLan, "扩展模块故障", "Extended module fault");
	            break;
	         case 334:
	        	 strType = CopyString(nLan, "中继器故障", "Repeater failure");
	            break;
	         case 335:
	        	 strType = CopyString(nLan, "打印机缺纸", "Local printer paper out");
	            break;
	         case 336:
	        	 strType = CopyString(nLan, "打印机故障", "Local printer failure");
	            break;
	         case 337:
	        	 strType = CopyString(nLan, "扩展模块无直流", "Exp. module DC low");
	            break;
	         case 338:
	        	 strType = CopyString(nLan, "扩展模块低电压", "Exp. module low batt");
	            break;
	         case 339:
	        	 strType = CopyString(nLan, "扩展模块复位", "Exp. module reset");
	            break;
	         case 341:
	        	 strType = CopyString(nLan, "扩展模块防拆触发", "Exp. module tamper");
	            break;
	         case 342:
	        	 strType = CopyString(nLan, "扩展模块交流电故障", "Exp. module AC lost");
	            break;
	         case 343:
	        	 strType = CopyString(nLan, "扩展模块自检失败", "Exp. module self-test fail");
	            break;
	         case 344:
	        	 strType = CopyString(nLan, "无线收发器干扰", "RF IPRS-7 jam detected");
	            break;

	            // 通讯故障
	         case 350:
	        	 strType = CopyString(nLan, "通讯故障", "Communication");
	            break;
	         case 351:
	        	 strType = CopyString(nLan, "电话接口1故障", "Telco fault 1");
	            break;
	         case 352:
	        	 strType = CopyString(nLan, "电话接口2故障", "Telco fault 2");
	            break;
	         case 353:
	        	 strType = CopyString(nLan, "远距离无线通讯", "Long range radio");
	            break;
	         case 354:
	        	 strType = CopyString(nLan, "通讯失败", "Fail to communicate");
	            break;
	         case 355:
	        	 strType = CopyString(nLan, "无线设备监察失败", "Loss of radio supervision");
	            break;
	         case 356:
	        	 strType = CopyString(nLan, "中心巡检失败", "Loss of central polling");
	            break;
	         case 357:
	        	 strType = CopyString(nLan, "无线发射场强弱", "Long range radio VSWR problem");
	            break;
	         case 359:
	        	 strType = CopyString(nLan, "回控线路忙", "Return line busy");
	            break;

	            // 回路故障
	         case 370:
	        	 strType = CopyString(nLan, "回路故障", "Protection loop");
	            break;
	         case 371:
	        	 strType = CopyString(nLan, "回路断开", "Polling loop open");
	            break;
	         case 372:
	        	 strType = CopyString(nLan, "回路短路", "Polling loop short");
	            break;
	         case 373:
	        	 strType = CopyString(nLan, "火警回路", "Fire trouble");
	            break;
	         case 374:
	        	 strType = CopyString(nLan, "逃生门报警", "Exit error alarm");
	            break;
	         case 375:
	        	 strType = CopyString(nLan, "紧急防区故障", "Panic zone trouble");
	            break;
	         case 376:
	        	 strType = CopyString(nLan, "Hold-up zone trouble", "Hold-up zone trouble");
	            break;
	         case 377:
	        	 strType = CopyString(nLan, "喷淋头回路故障", "Swinger trouble");
	            break;
	         case 378:
	        	 strType = CopyString(nLan, "Cross-zone trouble", "Cross-zone trouble");
	            break;

	            // 探测器故障
	         case 380:
	        	 strType = CopyString(nLan, "感应器故障", "Sensor trouble");
	            break;
	         case 381:
	        	 strType = CopyString(nLan, "无线探头", "Loss of supervision - RF");
	            break;
	         case 382:
	        	 strType = CopyString(nLan, "可靠性测试失败", "Loss of supervision - RPM");
	            break;
	         case 383:
	        	 strType = CopyString(nLan, "防拆开关触发", "Sensor tamper");
	            break;
	         case 384:
	        	 strType = CopyString(nLan, "无线发射电压低", "RF transmitter low batter");
	            break;
	         case 385:
	        	 strType = CopyString(nLan, "烟感敏感度过高", "Smoke sensitivity high");
	            break;
	         case 386:
	        	 strType = CopyString(nLan, "烟感敏感度过低", "Smoke sensitivity low");
	            break;
	         case 387:
	        	 strType = CopyString(nLan, "入侵防区灵敏度过高", "Intrusion sensitive high");
	            break;
	         case 388:
	        	 strType = CopyString(nLan, "入侵防区灵敏度过低", "Intrusion sensitive low");
	            break;
	         case 389:
	        	 strType = CopyString(nLan, "探头自检失败", "Sensor self-test failure");
	            break;
	         case 391:
	        	 strType = CopyString(nLan, "传感器开关故障", "Sensor watch trouble");
	            break;
	         case 392:
	        	 strType = CopyString(nLan, "Drift compensation error", "Drift compensation error");
	            break;
	         case 393:
	        	 strType = CopyString(nLan, "维护警报", "Maintenance alert");
	            break;

	            // 撤防
	         case 400:
	        	 // Codes 400 to 409 carry disarming texts. The 1400 to 1409 cases further down
	        	 // carry the matching arming texts, and GetMessageType tells them apart by the
	        	 // thousands digit.
	        	 strType = CopyString(nLan, "关机", "Shutdown");
	            break;
	         case 401:
	        	 strType = CopyString(nLan, "撤防", "Disarming");
	            break;
	         case 402:
	        	 strType = CopyString(nLan, "分区撤防", "Partition disarming");
	            break;
	         case 403:
	        	 strType = CopyString(nLan, "自动撤防", "Automatic disarming");
	            break;
	         case 404:
	        	 strType = CopyString(nLan, "延时后撤防", "Delay after disarming");
	            break;
	         case 405:
	        	 strType = CopyString(nLan, "延时撤防", "Delay disarming");
	            break;
	         case 406:
	        	 strType = CopyString(nLan, "取消恢复", "Cancel recovery");
	            break;
	         case 407:
	        	 strType = CopyString(nLan, "遥控撤防", "Remote control disarming");
	            break;
	         case 408:
	        	 strType = CopyString(nLan, "立即撤防", "Immediately disarming");
	            break;
	         case 409:
	        	 strType = CopyString(nLan, "钥匙开关撤防", "Key switch disarming");
	            break;
	         case 410:
	        	 // 410 and 1410 share the same text. GetMessageType files 410 under
	        	 // MSG_TYPE_SYSTEM instead of arming.
	        	 strType = CopyString(nLan, "远程布撤防操作成功", "Remote disarming success");
	            break;
	         case 411:
	        	 strType = CopyString(nLan, "应答回电", "Callback request made");
	            break;
	         case 412:
	        	 strType = CopyString(nLan, "资料下载成功", "Successful - download access");
	            break;
	         case 413:
	        	 strType = CopyString(nLan, "连接失败", "Unsuccessful access");
	            break;
	         case 414:
	        	 strType = CopyString(nLan, "系统关机", "System shutdown");
	            break;
	         case 415:
	        	 strType = CopyString(nLan, "关闭拨号", "Dialer shutdown");
	            break;
	         case 416:
	        	 strType = CopyString(nLan, "信息上传成功", "Successful upload");
	            break;
	            // 门禁控制
	         case 421:
	        	 strType = CopyString(nLan, "门禁访问失败", "Access denied");
	            break;
	         case 422:
	        	 strType = CopyString(nLan, "门禁允许", "Access report by user");
	            break;
	         case 423:
	        	 strType = CopyString(nLan, "强制访问", "Forced access");
	            break;
	         case 424:
	        	 strType = CopyString(nLan, "外出拒绝", "Egress denied");
	            break;
	         case 425:
	        	 strType = CopyString(nLan, "外出准许", "Egress granted");
	            break;
	         case 426:
	        	 strType = CopyString(nLan, "访问门被打开", "Access door propped open");
	            break;
	         case 427:
	        	 strType = CopyString(nLan, "访问门监测故障", "Access gate fault");
	            break;
	         case 428:
	        	 strType = CopyString(nLan, "访问点请求外出", "Access point request to exit");
	            break;
	         case 429:
	        	 strType = CopyString(nLan, "门禁编程模式进入", "Access program mode entry");
	            break;
	         case 430:
	        	 strType = CopyString(nLan, "门禁编程模式退出", "Access program mode exit");
	            break;
	         case 431:
	        	 strType = CopyString(nLan, "门禁权限更改", "Access threat level change");
	            break;
	         case 432:
	        	 strType = CopyString(nLan, "门禁继电器触发失败", "Access relay/trigger fail");
	            break;
	         case 433:
	        	 strType = CopyString(nLan, "门禁RTE分流", "Access RTE shunt");
	            break;
	         case 434:
	        	 strType = CopyString(nLan, "门禁DSM分流", "Access DSM shunt");
	            break;
	         case 435:
	        	 strType = CopyString(nLan, "PC控制开门", "PC control door");
	            break;
	         case 436:
	        	 strType = CopyString(nLan, "PC控制开门-时间预设", "PC control door-Preset");
	            break;
	         case 437:
	        	 strType = CopyString(nLan, "PC控制门失效", "PC control door failure");
	            break;

	         case 441:
	        	 strType = CopyString(nLan, "留守撤防", "Stay disarming");
	            break;
	         case 450:
	        	 strType = CopyString(nLan, "旁路撤防", "Bypass disarming");
	            break;
	         case 451:
	        	 strType = CopyString(nLan, "进入延时后撤防", "Enter delay after disarming");
	            break;
	         case 452:
	        	 strType = CopyString(nLan, "报警后撤防", "Alarm after disarming");
	            break;
	         case 453:
	        	 strType = CopyString(nLan, "撤防失败", "Disarming failure");
	            break;
	         case 455:
	        	 strType = CopyString(nLan, "远程撤防失败", "Remote disarming failure");
	            break;
	         case 456:
	        	 strType = CopyString(nLan, "局部布防", "Partial arming");
	            break;
	         case 457:
	        	 strType = CopyString(nLan, "退出错误", "User exit error");
	            break;
	         case 458:
	        	 strType = CopyString(nLan, "授权用户撤防", "Authorized user disarming");
	            break;
	         case 459:
	        	 strType = CopyString(nLan, "延时后误报警报告", "Delayed false alarm");
	            break;
	         case 460:
	        	 strType = CopyString(nLan, "远程撤防成功", "Remote disarming success");
	            break;
	         case 461:
	        	 strType = CopyString(nLan, "错误的密码输入", "Wrong code entry");
	            break;
	         case 462:
	        	 strType = CopyString(nLan, "正确的密码输入", "Legal code entry");
	            break;
	         case 463:
	        	 strType = CopyString(nLan, "报警后预布防", "Re-arm after alarm");
	            break;
	         case 464:
	        	 strType = CopyString(nLan, "自动布防时间延长", "Auto-arm time extended");
	            break;
	         case 465:
	        	 strType = CopyString(nLan, "紧急报警重置", "Panic alarm reset");
	            break;
	         case 466:
	        	 strType = CopyString(nLan, "Service ON/OFF premises", "Service ON/OFF premises");
	            break;

	            // 特殊操作
	         case 470:
	        	 // 470 has a text but matches no range in GetMessageType, so its "type" is
	        	 // MSG_TYPE_UNDEFINED.
	        	 strType = CopyString(nLan, "授权已过期", "Authorization has expired");
	            break;

	            // 继电器禁止
	         case 520:
	        	 strType = CopyString(nLan, "警号/继电器禁止", "Sounder/relay disabled");
	            break;
	         case 521:
	        	 strType = CopyString(nLan, "警号1输出禁止", "Bell 1 disable");
	            break;
	         case 522:
	        	 strType = CopyString(nLan, "警号2输出禁止", "Bell 2 disable");
	            break;
	         case 523:
	        	 strType = CopyString(nLan, "报警继电器禁止", "Alarm relay disable");
	            break;
	         case 524:
	        	 strType = CopyString(nLan, "故障继电器禁止", "Trouble relay disable");
	            break;
	         case 525:
	        	 strType = CopyString(nLan, "回动继电器禁止", "Reversing relay disable");
	            break;
	         case 526:
	        	 strType = CopyString(nLan, "播报设备检测无效#3", "Invalid broadcast device #3");
	            break;
	         case 527:
	        	 strType = CopyString(nLan, "播报设备检测无效#4", "Invalid broadcast device #4");
	            break;

	            // 模块增删除
	         case 531:
	        	 strType = CopyString(nLan, "模块增加", "Module added");
	            break;
	         case 532:
	        	 strType = CopyString(nLan, "模块删除", "Module removed");
	            break;

	            // 数据传输
	         case 551:
	        	 strType = CopyString(nLan, "报号禁止", "Dialer disabled");
	            break;
	         case 552:
	        	 strType = CopyString(nLan, "无线发射禁止", "Radio transmitter disabled");
	            break;

	            // 旁路
	         case 570:
	        	 strType = CopyString(nLan, "防区旁路", "Zone bypass");
	            break;
	         case 571:
	        	 strType = CopyString(nLan, "火警回路", "Fire bypass");
	            break;
	         case 572:
	        	 strType = CopyString(nLan, "24小时防区旁路", "24-hour zone bypass");
	            break;
	         case 573:
	        	 strType = CopyString(nLan, "防盗防区", "Burglary bypass");
	            break;
	         case 574:
	        	 strType = CopyString(nLan, "局部旁路", "Group bypass");
	            break;
	         case 575:
	        	 strType = CopyString(nLan, "喷淋头旁路", "Swinger bypass");
	            break;
	         case 577:
	        	 strType = CopyString(nLan, "门禁访问点旁路", "Access point bypass");
	            break;

	            // 系统测试
	         case 601:
	        	 strType = CopyString(nLan, "手动触发", "Manual trigger test");
	            break;
	         case 602:
	        	 strType = CopyString(nLan, "周期测试", "Periodic test report");
	            break;
	         case 603:
	        	 strType = CopyString(nLan, "周期性无线测试", "Periodic RF transmission");
	            break;
	         case 604:
	        	 strType = CopyString(nLan, "火警回路", "Fire test");
	            break;
	         case 605:
	        	 strType = CopyString(nLan, "报告跟随", "Status report to follow");
	            break;
	         case 606:
	        	 strType = CopyString(nLan, "监听跟随", "Listen-in to follow");
	            break;
	         case 607:
	        	 strType = CopyString(nLan, "步行测试", "Walk test mode");
	            break;
	         case 608:
	        	 strType = CopyString(nLan, "正常状态OFF", "Normal condition OFF");
	            break;
	         case 609:
	        	 strType = CopyString(nLan, "视频传输", "Video xmitter active");
	            break;
	         case 611:
	        	 strType = CopyString(nLan, "单点火警测试", "Point test Ok");
	            break;
	         case 612:
	        	 strType = CopyString(nLan, "单点未火警测试", "Point not tested");
	            break;
	         case 621:
	        	 strType = CopyString(nLan, "事件缓存清除", "Event log reset");
	            break;
	         case 622:
	        	 strType = CopyString(nLan, "事件缓存50%已满", "Event log 50% full");
	            break;
	         case 623:
	        	 strType = CopyString(nLan, "事件缓存90%已满", "Event log 90% full");
	            break;
	         case 624:
	        	 strType = CopyString(nLan, "事件缓存已满", "Event log overflow");
	            break;
	         case 625:
	        	 strType = CopyString(nLan, "时间/日期调整", "Time/date reset");
	            break;
	         case 626:
	        	 strType = CopyString(nLan, "时间/日期丢失", "Time/date inaccurate");
	            break;
	         case 627:
	        	 strType = CopyString(nLan, "进入编程模式", "Program mode entry");
	            break;
	         case 628:
	        	 strType = CopyString(nLan, "退出编程模式", "Program mode exit");
	            break;
	         case 629:
	        	 strType = CopyString(nLan, "24小时未读取事件缓存", "24-hour event log marker");
	            break;
	         case 630:
	        	 strType = CopyString(nLan, "管制时段改变", "Schedule change");
	            break;
	         case 631:
	        	 strType = CopyString(nLan, "非管制时段改变", "Exception schedule change");
	            break;
	         case 632:
	        	 strType = CopyString(nLan, "门禁管制时段改变", "Access schedule change");
	            break;
	         case 654:
	        	 strType = CopyString(nLan, "系统休眠", "System inactivity");
	            break;

	            //-- 系统启动
	         case 679:
	        	 strType = CopyString(nLan, "系统启动", "System starup");
	            break;
	            //-- 平台上线
	         case 680:
	        	 strType = CopyString(nLan, "平台上线", "Server on-line");
	            break;
	            //-- 平台下线
	         case 681:
	        	 strType = CopyString(nLan, "平台离线", "Server off-line");
	            break;
	            //-- 通道上线
	         case 682:
	        	 strType = CopyString(nLan, "通道上线", "Channel on-line");
	            break;
	            //-- 通道下线
	         case 683:
	        	 strType = CopyString(nLan, "通道离线", "Channel off-line");
	            break;

	            //-- 视频丢失
	         case 687:
	        	 // 687 to 689 likewise have texts but fall outside the system ranges in
	        	 // GetMessageType and report MSG_TYPE_UNDEFINED.
	        	 strType = CopyString(nLan, "视频通道丢失", "Channel video lost");
	            break;
	            //-- 用户上线
	         case 688:
	        	 strType = CopyString(nLan, "用户上线", "User on-line");
	            break;
	            //-- 用户下线
	         case 689:
	        	 strType = CopyString(nLan, "用户离线", "User off-line");
	            break;

	            //-- 系统故障
	         case 690:
	        	 // For 690 and 691, ParseMessage builds the "other" text from FindChar codes 10 to
	        	 // 20, chosen by the zone value.
	        	 strType = CopyString(nLan, "断路故障", "Open fault");
	            break;
	         case 691:
	        	 strType = CopyString(nLan, "短路故障", "Short fault");
	            break;
	         case 692:
	        	 strType = CopyString(nLan, "磁盘丢失", "Disk lost");
	            break;
	         case 693:
	        	 strType = CopyString(nLan, "未检测到磁盘", "Undetected disk");
	            break;
	         case 694:
	        	 strType = CopyString(nLan, "磁盘未录像", "Disk is not recorded");
	            break;

	         // Explicit 1xxx cases win over the restoration path in ParseMessage, which only runs
	         // when this lookup is empty. So 1401 reads "Arming" and not "Disarming recovery".
	         case 1400:
	        	 strType = CopyString(nLan, "开机", "Boot");
	            break;
	         case 1401:
	        	 strType = CopyString(nLan, "布防", "Arming");
	            break;
	         case 1402:
	        	 strType = CopyString(nLan, "分区布防", "Partition arming");
	            break;
	         case 1403:
	        	 strType = CopyString(nLan, "自动布防", "Automatic arming");
	            break;
	         case 1404:
	        	 strType = CopyString(nLan, "延时后布防", "Delay after arming");
	            break;
	         case 1405:
	        	 strType = CopyString(nLan, "延时布防", "Delay arming");
	            break;
	         case 1406:
	        	 strType = CopyString(nLan, "取消", "Cancel");
	            break;
	         case 1407:
	        	 strType = CopyString(nLan, "遥控布防", "Remote control arming");
	            break;
	         case 1408:
	        	 strType = CopyString(nLan, "立即布防", "Immediately arming");
	            break;
	         case 1409:
	        	 strType = CopyString(nLan, "钥匙开关布防", "Key switch arming");
	            break;
	         case 1410:
	        	 strType = CopyString(nLan, "远程布撤防操作成功", "Remote disarming success");
	            break;
	         case 1441:
	        	 strType = CopyString(nLan, "留守布防", "Stay arming");
	            break;
	         case 1450:
	        	 strType = CopyString(nLan, "旁路布防", "Bypass arming");
	            break;
	         case 1451:
	        	 // 1451 repeats the text of 451. That keeps both on the disarming side, as
	        	 // GetMessageType also does.
	        	 strType = CopyString(nLan, "进入延时后撤防", "Enter delay after disarming");
	            break;
	         case 1452:
	        	 strType = CopyString(nLan, "报警后布防", "Alarm after arming");
	            break;
	         case 1453:
	        	 strType = CopyString(nLan, "布防失败", "Arming failure");
	            break;
	         case 1455:
	        	 strType = CopyString(nLan, "远程布防失败", "Remote arming failure");
	            break;
	         case 1456:
	        	 strType = CopyString(nLan, "局部撤防", "Partial disarming");
	            break;
	         case 1458:
	        	 strType = CopyString(nLan, "授权用户布防", "Authorized user arming");
	            break;
	         case 1460:
	        	 strType = CopyString(nLan, "远程布防成功", "Remote arming success");
	            break;
	         default:
	            // Unlisted codes leave strType empty.
	            break;
	     }
	     return strType;
	 }
	 /**
	  * Returns a location or measurement label for ParseMessage. Codes with no case, such as 6 to
	  * 9 or 21 and above, fall to "Customize" and never to an empty string. English prefixes end
	  * in a space and suffixes start with one, so the concatenated English reads "Zone number 005"
	  * or "B Phase", while the Chinese has no gap ("防区005", "B相").
	  */
	 public static String FindChar(int nType, int nLan)
	 {
	     String      strText = "";

	     switch (nType)
	     {
	         // Codes 0 to 5 are building blocks that ParseMessage combines with numbers or phase
	         // letters.
	         case 0:
	             strText = CopyString(nLan, "通道", "Channel ");
	             break;
	         case 1:
	             strText = CopyString(nLan, "防区", "Zone number ");
	             break;
	         case 2:
	             strText = CopyString(nLan, "相", " Phase");
	             break;
	         case 3:
	             strText = CopyString(nLan, "线", " Line");
	             break;
	         case 4:
	             strText = CopyString(nLan, "分区", "Partitioned ");
	             break;
	             /* 主机编号 */
	         case 5:
				 strText = CopyString(nLan, "主机编号", "Host No.");
				 break;

	         // Codes 10 to 20 are full labels, reached from event codes 690 and 691 in
	         // ParseMessage as 10 plus the zone value minus one.
	         case 10:
	             strText = CopyString(nLan, "A相电压", "A Phase voltage");
	             break;
	         case 11:
	             strText = CopyString(nLan, "B相电压", "B Phase voltage");
	             break;
	         case 12:
	             strText = CopyString(nLan, "C相电压", "C Phase voltage");
	             break;
	         case 13:
	             strText = CopyString(nLan, "A相电流", "A Phase current");
	             break;
	         case 14:
	             strText = CopyString(nLan, "B相电流", "B Phase current");
	             break;
	         case 15:
	             strText = CopyString(nLan, "C相电流", "C Phase current");
	             break;
	         case 16:
	             strText = CopyString(nLan, "剩余电流", "Residual current");
	             break;
	         case 17:
	             strText = CopyString(nLan, "A线温度", "A Line temperature");
	             break;
	         case 18:
	             strText = CopyString(nLan, "B线温度", "B Line temperature");
	             break;
	         case 19:
	             strText = CopyString(nLan, "C线温度", "C Line temperature");
	             break;
	         case 20:
	             strText = CopyString(nLan, "N线温度", "N Line temperature");
	             break;
	         default:
	             strText = CopyString(nLan, "自定义", "Customize");
	             break;

	     }

	     return strText;
	 }
	 /**
	  * Builds the JSON fragment for one record, without braces, from an event code and its
	  * location fields. The switch first derives the "other" location text, which depends on the
	  * code and on nMode. The event text then comes from FindMsgEvent, with fallbacks for
	  * restoration, capture and unknown codes. Last, GetMessageType supplies the category.
	  * HDT_MSG_ParseJosn wraps the result with the timestamp.
	  */
	 public static String ParseMessage(int nMode, int nType, int nChn, int nDArea, int nFArea, int nHostID, int nLan)
	 {
		 // Stays empty when the listing branch finds no positive zone, partition or channel.
		 String       strOther = "";
		 String       sTmp;
		 int         nRet = 0;
		 // Set once something has been written, so the next part is preceded by a single space.
		 int         nFind = 0;

		  switch (nType)
		  {
		      // 故障
		       case 60:                    // 电压过压
		       case 61:                    // 电压欠压
		       case 62:                    // 电流过流
		           // The zone value picks the phase: 1 gives B, 2 gives C, and 0 or any other
		           // value gives A. With nDArea 2 the English result is "C Phase" and the Chinese
		           // is "C相".
		           sTmp = FindChar(2, nLan);
		           if (nDArea == 1)
		           {
		        	   strOther = String.format("B%s", sTmp);
		           }
		           else if (nDArea == 2)
		           {
		        	   strOther = String.format("C%s",sTmp);
		           }
		           else
		           {
		        	   strOther = String.format("A%s",sTmp);
		           }
		           break;
		       // Here the zone value is a line index: 0 gives A, 1 gives B, 2 gives C, and
		       // anything else, 3 included, gives N.
		       case 64:                    // 温度高（实际是线位置）
		           sTmp = FindChar(3, nLan);
		           if (nDArea == 0)
		           {
		        	   strOther = String.format("A%s", sTmp);
		           }
		           else if (nDArea == 1)
		           {
		        	   strOther = String.format("B%s",sTmp);
		           }
		           else if (nDArea == 2)
		           {
		        	   strOther = String.format("C%s",sTmp);
		           }
		           else
		           {
		        	   strOther =  String.format("N%s",sTmp);
		           }
		           break;
		           // 回路故障
		       case 690:                   // 断路
		       case 691:                   // 短路
		    	   // Maps zone values 1 to 11 onto FindChar codes 10 to 20. For example, nDArea 4
		    	   // gives 13, "A Phase current". Values outside 1 to 11 keep 10, "A Phase
		    	   // voltage".
		    	   int nx = 10;
		           if (nDArea >= 1 && nDArea <= 11)
		           {
		        	   nx += (nDArea - 1);
		           }

		           strOther = FindChar(nx, nLan);
		           break;

		       default:
		           // Old and new log records (modes 0 and 1) with device-range codes below 100
		           // show a 1-based number. Code 23 (motion detection) shows the channel, and
		           // every other code shows the zone.
		           if ((nMode == 0 || nMode == 1) && nType < 100)
		           {
		        	   if (nType == 23)                //移动侦测
		        	   {
		        		   sTmp = FindChar(0, nLan);
		        		   // nChn 0 gives "Channel 01" in English and "通道01" in Chinese.
		        		   strOther = String.format("%s%02d", sTmp, nChn+1);
		        	   }
		        	   else
		        	   {
		        		   sTmp = FindChar(1, nLan);
		        		   // nDArea 4 gives "Zone number 005".
		        		   strOther = String.format("%s%03d", sTmp, nDArea+1);
		        	   }
		           }
		           else
		           {
		                // 防区编号
		               if (nDArea > 0)
		               {
		                   // On this path values are printed as they are, not shifted by one, and
		                   // only the positive ones appear.
		                   nFind = 1;
		                   sTmp = FindChar(1, nLan);
		                   strOther = String.format("%s%03d", sTmp, nDArea);
		               }

		               // 分区
		               if (nFArea > 0)
		               {
		                   if (nFind == 1)
		                   {
		                       // Example: zone 12, partition 3 and channel 2 give "Zone number 012
		                       // Partitioned 03 Channel 02".
		                       strOther += " ";
		                   }

		                   nFind = 1;
		                   sTmp = FindChar(4, nLan);
		                   String s = String.format("%s%02d", sTmp, nFArea);

		                   strOther += s;
		               }

		               // 通道
		               if (nChn > 0)
		               {
		                   // The channel is the last part, so nFind does not need updating here.
		                   if (nFind == 1)
		                   {
		                       strOther += " ";
		                   }
		                   sTmp = FindChar(0, nLan);
		                   String s = String.format("%s%02d", sTmp, nChn);

		                   strOther += s;
		               }
		           }
		           break;
		 }



		 // 解析事件
		 String strEvent = FindMsgEvent(nType, nLan);
		 // The == test compares references. It matches because FindMsgEvent returns the same
		 // interned empty literal when it has no text, so that method must keep returning that
		 // literal.
		 if (strEvent == "")
		 {
		     // A restoration code with no text of its own retries the base code and appends the
		     // recovery word. For example, 1130 becomes "Burglary recovery", and in Chinese
		     // "防盗警报恢复".
		     if (nType >= 1000 && nType < 2000)
		     {
		         strEvent = FindMsgEvent(nType-1000, nLan);

		         if (strEvent != "")
		         {
		             sTmp = CopyString(nLan, "恢复", " recovery");
		             strEvent = String.format("%s%s", strEvent, sTmp);
		         }
		     }
		     else if (nType >= 5000 && nType < 6000)
		     {
				 // For capture codes the zone value chooses the label: 0 means manual, and any
				 // other value means an alarm-triggered capture.
				 if (nDArea ==0) //手动
					 strEvent = CopyString(nLan, "手动抓拍", "Manual capture");
				 else
					 strEvent = CopyString(nLan, "报警抓拍", "Alarm capture");
			 }
			 // Final fallback, reached for codes 0, 1, 1000, 1001, restoration codes whose base
			 // has no text, and codes of 2000 and above outside the capture range.
			 if (strEvent == "")
		     {
		         strEvent = CopyString(nLan, "未知事件", "Unknown event");
		     }
		 }

		 // Categorises the original code. GetMessageType does its own modulo, so 1130 still
		 // reports MSG_TYPE_STEAL.
		 nRet = GetMessageType(nType);
		 // "mArea" and "mChn" carry the raw values, not the 1-based numbers shown in "other". A
		 // mode 0 record with zone byte 4 gives "Zone number 005" but "mArea" : 4.
		 String strJosn = String.format("\"event\" : \"%s\", \"type\" : %d, \"other\" : \"%s\",\"mArea\" : %d,\"mChn\" : %d", strEvent, nRet, strOther,nDArea,nChn);

	     return strJosn;
	}

	/**
	 * Reads two bytes little-endian: bytes 0x34 and 0x12 give 0x1234 = 4660. A high byte of 0x80
	 * or more yields a negative short. Both positions must lie inside the array.
	 */
	public static final short XbyteToShort_L(byte[] byt, int nBeginPos)
	{
		return (short)((byt[nBeginPos] & 0xff) | (byt[nBeginPos + 1] & 0xff) << 8);
	}
	/**
	 * The masks stop each signed byte from sign-extending before the OR. A top byte of 0x80 or
	 * more still makes the int negative.
	 */
	public static final int XbyteToInt_L(byte[] byt,int nBeginPos)
	{
		return (int) ((byt[nBeginPos] & 0xff) | (byt[nBeginPos + 1] & 0xff) << 8 | (byt[nBeginPos + 2] & 0xff) << 16 | (byt[nBeginPos + 3] & 0xff) << 24);
	}
	/**
	 * Each masked byte is widened to long before shifting. An int shifted by 32 or more would use
	 * only the low five bits of the distance and put the byte in the wrong place.
	 */
	public static final long XbyteToLong_L(byte[] byt,int nBeginPos)
	{
		return (long) (byt[nBeginPos] & 0xff) | (long) (byt[nBeginPos + 1] & 0xff) << 8 | (long) (byt[nBeginPos + 2] & 0xff) << 16 | (long) (byt[nBeginPos + 3] & 0xff) << 24 |
				(long) (byt[nBeginPos + 4] & 0xff) << 32 | (long) (byt[nBeginPos + 5] & 0xff) << 40 | (long) (byt[nBeginPos + 6] & 0xff) << 48 | (long) (byt[nBeginPos + 7] & 0xff) << 56;
	}
	/**
	 * Decodes one record and returns a complete JSON object with a "time" field and the
	 * ParseMessage fields. Modes 0 and 1 are the 12-byte and 16-byte log layouts with a
	 * broken-down date. Any other mode uses a 24-byte layout with a seconds count and a version
	 * byte that selects how the event type and zone are read.
	 */
	public static String HDT_MSG_ParseJosn(int nMode, byte[] pMsg, int nMsgLen, int nLan)
	{
		String strText = "";
		String strJosn = "";
		if (nMode == 0)
		{
			// Year as a little-endian short at offset 0, then month, day, hour, minute and second
			// as single bytes at 2 to 6. Byte 7 is not read. The bytes are signed, so a value
			// above 127 would print as negative.
			strText = String.format("%04d-%02d-%02d %02d:%02d:%02d", XbyteToShort_L(pMsg,0), pMsg[2], pMsg[3], pMsg[4], pMsg[5], pMsg[6]);
			// Mode 0 (12-byte) layout: type short at 8, channel byte at 10, and byte 11 passed as
			// the zone. Partition and host id are fixed at 0.
			strJosn = ParseMessage(nMode,XbyteToShort_L(pMsg,8), pMsg[10], pMsg[11], 0, 0, nLan);
		}
		else if (nMode == 1)
		{
			strText = String.format("%04d-%02d-%02d %02d:%02d:%02d",XbyteToShort_L(pMsg,0), pMsg[2], pMsg[3], pMsg[4], pMsg[5], pMsg[6]);
			// Mode 1 (16-byte) layout, in the same order as PMSG_LOGS_EX_S: type at 8, channel
			// byte at 10, partition byte at 11, zone short at 12 and host id short at 14.
			strJosn = ParseMessage(nMode, XbyteToShort_L(pMsg,8), pMsg[10], XbyteToShort_L(pMsg,12), pMsg[11], XbyteToShort_L(pMsg,14), nLan);
		}
		else
		{
			// The other layout starts with a little-endian 8-byte count of seconds.
			long  t = XbyteToLong_L(pMsg,0);
			// Converts seconds to milliseconds and subtracts 28,800,000 ms (eight hours) before
			// SimpleDateFormat renders the result in the JVM default time zone. A seconds value of
			// 3600 becomes 3,600,000 − 28,800,000 = −25,200,000 ms.
			t = t*1000 - 28800000;
			// Offsets read from here on: channel int at 8, event int at 12, zone byte at 17
			// (version 0 only), partition byte at 18, version byte at 19, host id short at 20 and
			// zone short at 22. The record therefore needs at least 24 bytes, and byte 16 is not
			// read.
			int ch = XbyteToInt_L(pMsg,8);
			int et = XbyteToInt_L(pMsg,12);
			int nArea = (int) pMsg[18];
			int nVersion = (int) pMsg[19];
			short nHostID = XbyteToShort_L(pMsg,20);
			short nDArea = XbyteToShort_L(pMsg,22);
			// Version-0 records hold the event as a device alarm type (the HDT_ALARM_TYPE_
			// numbering) and the zone as one byte. Both are rewritten into the forms that
			// FindMsgEvent and ParseMessage expect.
			if (nVersion == 0)
			{
				nDArea = (short)pMsg[17];
				// Example: type 17 becomes 2, which FindMsgEvent shows as "Panic alarm".
				if (et==17) {//紧急
					et=2;
				} else if (et==5) {//门磁
					et=3;
				}else if (et==6) {//烟感
					et=4;
				}else if (et==0) {//红外
					et=5;
				}else if (et==7) {//one key
					et=6;
				}else if (et==8) {//enviroment
					et=7;
				}else if (et==9) {//combustible gas
					et=8;
				}else if (et==10) {//harmful gas
					et=9;
				}else if (et==11) {// one-way switch
					et=11;
				}else if (et==18) {// temperature
					et=15;
				}else if (et==20) {// anti-tamper
					et=16;
				}else if (et==21) {// water pressure
					et=17;
				}else if (et==15) {// low power
					et=18;
				}else if (et==16) {// cut power
					et=19;
				}else if (et==19) {// correltion
					et=20;
				}else if (et==22) {// wire overheated
					et=21;
				}else if (et==2) {// md
					et=23;
				}else if (et==13) {// soaking
					et=25;
				}else if (et==14) {// access control
					et=26;
				} else if (et == 23) {  //voltage h
					et = 60;
				} else if (et == 24) {// voltage l
					et = 61;
				} else if (et == 25) {
					et = 62;  //current
				} else if (et == 26) { //residual current
					et = 63;
				}else if (et == 27) { //temperature h
					et = 64;
				}else if (et == 28) {//card data error
					// Type 28 becomes 391, which reads "Sensor watch trouble" and which
					// GetMessageType files as a sensor fault.
					et = 391;
				}else
				{
					// Every other value, including types 1, 3, 4 and 12 and anything out of range,
					// becomes 22, "Customize".
					et = 22;
				}
			}
			// A new formatter is made on each call, so no formatter instance is shared between
			// threads. It uses the default time zone.
			SimpleDateFormat sdf = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(t);
			strText = sdf.format(date);
			// nMode is neither 0 nor 1 here, so ParseMessage takes its listing path and shows the
			// raw positive zone, partition and channel values.
			strJosn = ParseMessage(nMode, et, ch, nDArea, nArea, nHostID, nLan);
		}
		 
		 // Example result: { "time" : "...", "event" : "Burglary", "type" : 4, "other" : "Zone
		 // number 012",... }.
		 strJosn = String.format("{ \"time\" : \"%s\", %s }", strText, strJosn);
		 return strJosn;
	}
	/**
	 * Entry point for a whole packet. For modes 0 and 1 it skips the 32-byte response header and
	 * parses each following record as a JSON object, joined into a JSON array string. Any other
	 * mode treats pMsg as one record and returns a single object.
	 */
	public static String HDT_MSG_ParseJosnEx(int nMode, byte[] pMsg, int nMsgLen, int nLan)
	{
		String strMsg;
		if (nMode== 0 || nMode == 1)
		{
			// A packet of 32 bytes or fewer has no records and yields an empty string, not an
			// empty array.
			if( nMsgLen > 32)
			{
				// If the eighth header word (offset 28) is nonzero, the whole packet yields an
				// empty string and no record is parsed.
				if( XbyteToInt_L(pMsg,28) != 0 )		//抓图包 特殊处理
				{
					strMsg = "";
					return strMsg;
				}
				// The sixth header word (offset 20) picks the layout. A value of 1 means 16-byte
				// records parsed as mode 1, and any other value means 12-byte records parsed as
				// mode 0. The caller's nMode only decides that this path is taken.
				int nEx = XbyteToInt_L(pMsg,20);
				int nSize = PMSG_LOGS_SIZE;
				int nModeEx = 0;
				if( nEx == 1) {
					nSize = PMSG_LOGS_EX_SIZE;
					nModeEx = 1;
				}
				int nPos = HDT_P2P_RESP_HEAD_SIZE;
				/*格式化*/
				strMsg = "[ ";
				int nFirst = 1;
				// nMsgLen − 32 must be a whole multiple of nSize, and pMsg must hold at least
				// nMsgLen bytes. A trailing partial record would copy bytes past nMsgLen, or
				// arraycopy would throw IndexOutOfBoundsException. Example: nMsgLen 64 with
				// 16-byte records parses offsets 32 and 48, giving two objects.
				while( nPos < nMsgLen)
				{

					// 32 bytes is enough for either record size. The unused tail stays zero and is
					// not read.
					byte[]  byData = new byte[32];
					System.arraycopy(pMsg, nPos, byData, 0, nSize);
					String strText = HDT_MSG_ParseJosn(nModeEx, byData, nSize, nLan);
					if( strText != "")
					{
						// The separator goes before every entry except the first, giving "[ {…}
						// ,{…} ]".
						if( nFirst == 1)
							nFirst = 0;
						else
							strMsg += " ,";
						strMsg = strMsg + strText;
					}
					nPos += nSize;
				}
				strMsg += " ]";
			}
			else {
				{
					strMsg = "";
					return strMsg;
				}
			}
		}
		else
		{
			// Outside modes 0 and 1 there is no header: the record starts at offset 0 and the
			// result is a single object, not an array.
			strMsg = HDT_MSG_ParseJosn(nMode, pMsg, nMsgLen, nLan);
		}

		return strMsg;
	}
	/**
	 * Eight ints give the 32 bytes of HDT_P2P_RESP_HEAD_SIZE. The words that HDT_MSG_ParseJosnEx
	 * reads at offsets 20 and 28 are the sixth and eighth fields in this order.
	 */
	public class HDT_P2P_RESP_HEAD{
		int                 EditCmd;                // 请求命令
		int                 RespCmd;                // 应答命令
		int                 iRet;                   // 请求结果(0-OK)
		int                 DataSize;               // 数据大小
		int                 AllCounts;              // 总条数
		int                 CurIndex;               // 当前条数
		int                 SaveIndex;              // 本包起始索引
		int                 EndFlag;                // 结束标志
	}
	/**
	 * The four array lengths add up to HDT_PARSE_TEXT_SIZE (150).
	 */
	public class HDT_PARSE_TEXT_S {
		byte[]		    sTime = new byte[22];
		byte[]		    sEvent = new byte[64];
		byte[]		    sAType = new byte[32];
		byte[]          sOther = new byte[32];
	}
	/**
	 * A short and six one-byte arrays mirror the 8-byte date at the start of mode 0 and mode 1
	 * records. The flag byte, at offset 7, is not read by HDT_MSG_ParseJosn.
	 */
	public class	PMSG_DATE_S
	{
		short    year;
		byte[]          mon = new byte[1];
		byte[]          day = new byte[1];
		byte[]         hour = new byte[1];
		byte[]          min = new byte[1];
		byte[]          sec = new byte[1];
		byte[] flag = new byte[1];
	};
	/**
	 * Mirrors the 12-byte mode 0 record. The stype byte at offset 11 is the value
	 * HDT_MSG_ParseJosn passes as the zone.
	 */
	public class	PMSG_LOGS_S
	{
		PMSG_DATE_S    dt;
		short	           type;
		byte[]            chn = new byte[1];
		byte[]            stype = new byte[1];
	};
	/**
	 * Mirrors the 16-byte mode 1 record. The field order matches the offsets read in
	 * HDT_MSG_ParseJosn: partition byte at 11, zone at 12 and host id at 14.
	 */
	public class PMSG_LOGS_EX_S            //新版日志记录数据包头
	{
		PMSG_DATE_S     dt;
		short           type;
		byte[]          chn = new byte[1];
		byte[]          nFArea = new byte[1];
		short           nDArea;
		short           nHostID;
	};
}
