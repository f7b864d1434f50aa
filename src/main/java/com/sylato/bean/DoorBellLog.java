/*
 * One device log entry: sensor index, alarm type, time in seconds and, for the 40-byte layout, a
 * user name. Each byte constructor reads a different layout. setDate formats the time and fills
 * the year, month and day fields, which JudgeDate then turns into a weekday name. compareTo orders
 * entries newest first.
 */
package com.sylato.bean;

import android.content.Context;

import com.tutk.IOTC.Packet;
import com.sylato.UbiaApplication;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DoorBellLog implements Serializable, Comparable<DoorBellLog>{
    public String UID;
    public String userName = "";
    private byte bSensorIndex;
    /**
     * Unsigned 0–255 after masking; SD-log entries add 999, giving 999–1254.
     */
    public int bAlarmType;
    /**
     * Seconds; setDate multiplies by 1000 before formatting.
     */
    public int dwAlarmTime;
    /**
     * day, month, year and mDay are only meaningful after setDate; year and mDay are set only in
     * its isVelbevo branch.
     */
    public String day;
    public int month;
    public String dateString;
    public int mDay;
    public int year;
    public boolean isFingerLockLog;
    public DoorBellLog(){
        
    }

    public DoorBellLog(byte bSensorIndex, byte bAlarmType ,int dwAlarmTime) {
        this.bSensorIndex = bSensorIndex;
        // Masking turns a signed byte into 0–255, so -1 becomes 255.
        this.bAlarmType =  bAlarmType&0xff;
        this.dwAlarmTime = dwAlarmTime;
    }
    
    /**
     * Layout: byte 0 sensor, byte 1 type, bytes 2–3 skipped, bytes 4–7 little-endian time.
     */
    public DoorBellLog(byte[] data) {
        this.bSensorIndex = data[0];
        this.bAlarmType =  data[1]&0xff;
        this.dwAlarmTime = Packet.byteArrayToInt_Little(data, 4);
    }
    
    /**
     * isAliyun is never read; the extra parameter only selects this layout, with the time at bytes
     * 2–5.
     */
    public DoorBellLog(byte[] data,boolean isAliyun) {
        this.bSensorIndex = data[0];
        this.bAlarmType =  data[1]&0xff;
        this.dwAlarmTime = Packet.byteArrayToInt_Little(data, 2);
    }
    
    /**
     * Layout: bytes 0–3 time, byte 4 type, bytes 5–6 skipped, byte 7 sensor, bytes 8–39 user name,
     * so 40 bytes are needed. With isSDLog a type byte of 5 becomes 1004.
     */
    public DoorBellLog(byte[] data,boolean isFingerLockLog,boolean isSDLog) {
        this.dwAlarmTime = Packet.byteArrayToInt_Little(data, 0);
        if (isSDLog)
        	this.bAlarmType = (data[4]&0xff)+999;
        else
        	this.bAlarmType =  data[4]&0xff;
        this.bSensorIndex = data[7];
        this.isFingerLockLog = isFingerLockLog;
        byte[] mName = new byte[32];
        System.arraycopy(data, 8, mName, 0, mName.length);
        userName = StringUtils.getStringFromByte(mName);
    }
    
    public byte getbSensorIndex() {
        return bSensorIndex;
    }

    public void setbSensorIndex(byte bSensorIndex) {
        this.bSensorIndex = bSensorIndex;
    }

    public int getbAlarmType() {
        return bAlarmType;
    }

    public String getbAlarmTypeString(Context mContext) {
        return MessageUtils.getMessageType(mContext, getbAlarmType(), "");
    }    

    public void setbAlarmType(int bAlarmType) {
        this.bAlarmType = bAlarmType;
    }
    
    public int getDwAlarmTime() {
        return dwAlarmTime;
    }

    public void setDwAlarmTime(int dwAlarmTime) {
        this.dwAlarmTime = dwAlarmTime;
    }
    private String fileImgCloudPath;
    public void setFileImgCloudPath(String fileImgCloudPath){
        this.fileImgCloudPath = fileImgCloudPath;
    }
    public String getFileImgCloudPath(){
        return fileImgCloudPath;
    }
    @Override
    public int compareTo(DoorBellLog another) {
        // With natural ordering, a sorted list puts the newest entry first; for example, a time of
        // 200 sorts ahead of 100.
        LogHelper.d("this.bAlarmType:"+bAlarmType+"  dwAlarmTime:"+dwAlarmTime+" another dwAlarmTime:"+another.dwAlarmTime);
        // A newer time gives -1, an older time gives 1, and equal times give 0.
        return Integer.compare(another.dwAlarmTime, dwAlarmTime);
    }
    /**
     * Reads fixed positions of the formatted string: year from 0–3, month from 5–6 and day from 8
     * to the end. Month "07" loses its zero and becomes 7.
     */
    public String setDate(){

        long time = (long)dwAlarmTime*1000;
        if (UIFuntionUtil.isVelbevo()) {
            dateString = DateUtils.getLocalTime2(time);
            String mStrYear = StringUtils.substring(dateString, 0, 4);
            year = Integer.parseInt(mStrYear);
            String mStrDay = StringUtils.substring(dateString, 8, dateString.length());
            if (mStrDay.startsWith("0")) {
                mStrDay = StringUtils.substring(mStrDay, 1, mStrDay.length());
            }
            mDay = Integer.parseInt(mStrDay);
        }else {
            dateString = DateUtils.getLocalTime(time);
        }
        String mStrMonth= StringUtils.substring(dateString,  5, 7);
        if(mStrMonth.startsWith("0")){
            mStrMonth = StringUtils.substring(mStrMonth, 1, mStrMonth.length());
        }
        month = Integer.parseInt(mStrMonth);
        // Unlike mDay, this keeps any leading zero, e.g. "05".
        day = StringUtils.substring(dateString, 8, dateString.length());
        return dateString;
    }
    public String getTime(){
        // Offset in seconds for the current instant, including any daylight-saving shift.
        int timezoneoffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;

        // Seconds since local midnight; e.g. an offset of 3600 and a time of 86000 give 87000 %
        // 86400 = 600.
        int wTotalSec2 = (dwAlarmTime + timezoneoffset) % 86400;
        int wMinute = (wTotalSec2 / 60) % 60;

        if (((wTotalSec2 / 3600)*3600+ wMinute*60) > 12*3600+59*60)
            return DateUtils.utc_SecToTimeNoSec(dwAlarmTime);
        else
            return DateUtils.utc_SecToTimeNoSec(dwAlarmTime);
    }
    /**
     * Needs setDate to have filled year, month and mDay first; otherwise it reads whatever those
     * fields hold.
     */
    public String JudgeDate() {
        String[] weekDays;
        if(UbiaApplication.isChinaSetting())
        {
            weekDays =  DateFormatSymbols.getInstance(Locale.CHINA).getWeekdays();
        }
        else
        {
            weekDays =  DateFormatSymbols.getInstance(Locale.ENGLISH).getWeekdays();
        }

        // Only the date fields are replaced below; the time of day stays at the current moment.
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.YEAR, year);
        // Calendar months start at 0, so month 7 is stored as 6.
        cal.set(Calendar.MONTH, month -1);
        cal.set(Calendar.DATE, mDay);

        int week = cal.get(Calendar.DAY_OF_WEEK);
        // getWeekdays leaves index 0 empty and matches DAY_OF_WEEK's 1 (Sunday) to 7, so a Monday
        // reads weekDays[2].
        return weekDays[week];
    }
}
