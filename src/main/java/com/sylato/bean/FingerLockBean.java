/*
 * Models one lock user record and converts it to and from byte buffers. setData parses a received
 * buffer into fields: indicator, name, three 20-byte key slots, five 4-byte id slots, a 12-byte
 * timer and flag bits. It also keeps a copy in editData, which the edit and delete methods patch
 * in place and getEditFingerLockBeanBytesMore4Finger returns. getAddFingerLockBeanBytesMore4Finger
 * and getFingerLockBeanBytes instead build new buffers in two other layouts from the fields. The
 * edit methods therefore expect setData to run first; otherwise they patch an all-zero buffer.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;
import java.util.Arrays;

public class FingerLockBean implements Serializable, Comparable<FingerLockBean>{
	
	public char bitValid ;
	public char bitEnable ;
	public char bitAdmin ;
	public short wId = 0;          	//用户ID
	
	public byte bWeek ;             // 开启bit位 按位 表示星期几      	
	public int uStartTimeMin;    	//开启的时间
	public int uEndTimeMin;         // 关闭的时间
	
	/**
	 * Byte length of one timer block: start minutes at 0, end minutes at 4 and the week mask at 9;
	 * setTimer and getTimerData ignore the other bytes.
	 */
	public  int tFINGERPRINT_TIMER_INFO_STRUCT_SIZE=12;
	
	private  String mSecret  = "";//秘钥
	private  String name= "";
	private  String muserName  = "";//真实用户名字
	private  String mphone= "";
	
	private  String lastLockInfo="";
	/**
	 * data holds the last parsed buffer; editData is a fixed 204-byte working copy that the edit
	 * and delete methods change in place.
	 */
	private byte [] data = new byte[204];
	private byte [] editData = new byte[204];
	
	public boolean  isAlarmUser;
	
	private int uIndicator;              //秘钥的管理位
	
	/**
	 * Scratch buffers for setData. mSecretArray16 is reused for each key slot, and each string is
	 * taken from it before the next copy overwrites it.
	 */
	byte [] nameByte = new byte[32];
	byte [] mSecretByte =  new byte[32]; 
	
	byte [] mSecretArray16 = new byte[16];
	
	/**
	 * Three key slots and five id slots. Only the no-arg constructor fills them with empty
	 * objects, so beans from the string constructors hold null slots until setData or the setters
	 * supply them.
	 */
	private FingerLockKey []mFingerLockKey = new FingerLockKey[3];
	private FingerLockKey []mFingerLockID = new FingerLockKey[5];
		
	byte [] uIndicatorByte = new byte[4];
	/**
	 * Shared 12-byte timer scratch; both buffer builders overwrite bytes 0 to 9 before copying it.
	 */
	byte [] timeByte =  new byte[12]; 
	
	public FingerLockBean( ) {
		super();
		for(int i = 0;i < 3;i ++){
			mFingerLockKey[i] = new FingerLockKey();
		}
		for(int i = 0;i < 5;i ++){
			mFingerLockID[i] = new FingerLockKey();
		}
	
	}

	public FingerLockBean(String mSecret, String name, String muserName, String mphone) {
		super();
		this.mSecret = mSecret;
		this.name = name;
		this.muserName = muserName;
		this.mphone = mphone;
	}
	
	
	public FingerLockBean(String mSecret, String name) {
		this.mSecret = mSecret;
		this.name = name;
	}


	public int getuIndicator() {
		return uIndicator;
	}
	

	public void setData(byte[] item) {
		setDataMore4Finger(item);
	}
	
 
	/**
	 * Needs at least 10 bytes: little-endian ints at 0 and 4 and the week mask at 9; bytes 8, 10
	 * and 11 are ignored.
	 */
	public void setTimer(byte[] data){
		
		uStartTimeMin = Packet.byteArrayToInt_Little( data, 0);
		uEndTimeMin = Packet.byteArrayToInt_Little( data, 4);
		bWeek = data[9];
		
		LogHelper.d(" mFingerLockID[i].bWeek:"+bWeek+" uStartTimeMin:" +uStartTimeMin+"   uEndTimeMin:"+uEndTimeMin);
	}
	
	/**
	 * Inverse of setTimer; bytes 8, 10 and 11 come out as zero.
	 */
	public byte[] getTimerData(){
		
		byte[] mTimer = new byte[tFINGERPRINT_TIMER_INFO_STRUCT_SIZE];
		
		byte [] mBStartTimeMin = Packet.intToByteArray_Little( uStartTimeMin);
		System.arraycopy(mBStartTimeMin, 0, mTimer, 0, 4);
		
		byte [] mBEndTimeMin = Packet.intToByteArray_Little( uEndTimeMin);
		System.arraycopy(mBEndTimeMin, 0, mTimer, 4, 4);
		
		mTimer[9] = bWeek;
		
		return mTimer;
	}
	
	
	public void setDataMore4Finger(byte[] tdata) {
		
		
		// Copies the whole input, so input longer than the 204-byte editData makes the next
		// arraycopy throw; reading data[168] below needs at least 169 bytes.
		data = Arrays.copyOf(tdata,tdata.length);
		
		System.arraycopy(tdata, 0, editData, 0, tdata.length);
		
		System.arraycopy(data,0, uIndicatorByte, 0, 4);
		
		System.arraycopy(data,4, nameByte, 0, nameByte.length);
		
		String name = StringUtils.getStringFromByte(nameByte);
		this.name = name;  
		
		for(int i = 0;i < 3;i ++){
			// Slot i starts at 36 + i*20 and holds 16 key bytes, then a flag byte (bit 0 valid,
			// bit 1 enable) and a type byte; slot 2 runs from 76 to 93.
			System.arraycopy(data, i * 20 + 36, mSecretArray16, 0, 16);
			
			String mSecret = StringUtils.getStringFromByte(mSecretArray16);

			mFingerLockKey[i] = new FingerLockKey();
			mFingerLockKey[i].cKey = mSecret;  
			mFingerLockKey[i].bitKeyValid = (byte) (data[i * 20 + 52] & 0x01);
	        mFingerLockKey[i].bitKeyEnable =  (byte) ((data[i * 20 + 52] >> 1) & 0x1);
	        mFingerLockKey[i].bTypeKey = data[i * 20 + 53];
	        mFingerLockKey[i].index = i;
	        
	        LogHelper.d(" mFingerLockKey[i].bitKeyValid:"+mFingerLockKey[i].bitKeyValid+" mFingerLockKey[i].cKey:"+mFingerLockKey[i].cKey +"    mFingerLockKey[i].bTypeKey:"+mFingerLockKey[i].bTypeKey +
	        		"   mFingerLockKey[i].bitKeyEnable:"+mFingerLockKey[i].bitKeyEnable);
			
		}
		
		
		for(int i = 0;i < 5;i ++){
			
			mFingerLockID[i] = new FingerLockKey();
			// Id slot i is 4 bytes at 96 + i*4: flags, type, then a little-endian short id. Slot 4
			// ends at 115, just before the timer at 116.
			mFingerLockID[i].bitIDValid = (byte) (data[i * 4 + 96] & 0x01);
			mFingerLockID[i].bitIDEnable = (byte) ((data[i * 4 + 96] >> 1) & 0x1);
	        mFingerLockID[i].wId = Packet.byteArrayToShort_Little(data, i * 4 +98);
	        mFingerLockID[i].bTypeID = data[i * 4 + 97];
	        mFingerLockID[i].index = i;
	        LogHelper.d(" mFingerLockID[i].bitIDValid:"+mFingerLockID[i].bitIDValid+" mFingerLockID[i].wId:"+mFingerLockID[i].wId+"    mFingerLockID[i].bTypeID:"+mFingerLockID[i].bTypeID+
	        		"   mFingerLockID[i].bitIDEnable:"+mFingerLockID[i].bitIDEnable);
			
		}		
		
		byte[] mTimer = new byte[tFINGERPRINT_TIMER_INFO_STRUCT_SIZE];
		System.arraycopy(data, 116, mTimer, 0, tFINGERPRINT_TIMER_INFO_STRUCT_SIZE);
		setTimer( mTimer);
		
		
		uIndicator = Packet.byteArrayToInt_Little( uIndicatorByte);
		wId = Packet.byteArrayToShort_Little(data, 72);

		bitValid = (char) (((data[168] >>> 0) & 0x00000001));
		bitEnable = (char) (((data[168] >>> 1) & 0x00000001));
		bitAdmin = (char) (((data[168] >>> 2) & 0x00000001));
		// Reads the same bit 2 as bitAdmin, so the two always agree after parsing.
		isAlarmUser = ((( data[168] >>> 2) & 0x00000001) == 1) ? true: false;  
		
		
	}
	
	
	public void setuIndicator(int uIndicator) {
		this.uIndicator = uIndicator;
	}

	
	/**
	 * Index must be 0 to 2, and offsets include +4 for the indicator. For index 1 it clears key
	 * bytes 56 to 71 and writes at most 16 bytes of ckey there in the platform charset. It sets
	 * flag byte 72 to 0xFF so valid and enable both read back as 1, and keeps the previously
	 * parsed type in byte 73.
	 */
	public void editPassWordFingerLockBeanBytesMore4Finger(String ckey, int index) {
		
		Arrays.fill(editData, 32 + index * 20 + 4, 48 + index * 20 + 4, (byte) 0);
		System.arraycopy(ckey.getBytes(),0, editData, 32 + index * 20 + 4, Math.min(ckey.getBytes().length, 16));
		editData[48 + index * 20 + 4] = (byte) 0xFF;
		editData[49 + index * 20 + 4] =  mFingerLockKey[index].bTypeKey ;
		
	}
	
	public void editNameBytesMore4Finger(String name) {
		
		// Zeroing bytes 4 to 35 first stops a longer old name from showing after a shorter new
		// one; names over 32 bytes are cut.
		Arrays.fill(editData, 4, 36, (byte) 0);
		System.arraycopy(name.getBytes(), 0, editData, 4, Math.min(name.getBytes().length, 32));
		
	}
	
	public void editTimeWeek(int bWeek) {
		
		// The int's low byte lands at 125, which is offset 9 of the timer block at 116, where
		// setTimer reads the week; bytes 126 to 128 get the higher bytes.
		System.arraycopy(Packet.intToByteArray_Little(bWeek), 0, editData, 125, 4);
		
		byte [] mTimer = new byte[12];

		// Zeroes the three 12-byte blocks after the first timer, bytes 128 to 163, so only the
		// block at 116 keeps data.
		for(int i = 1;i < 4;i ++){
			
			System.arraycopy(mTimer, 0, editData, 112 + i *12 + 4, 12);
			
		}
		
	}
	
	public void editTimeStartEnd(int uStartTimeMin,int uEndTimeMin) {
		
		// Start and end minutes go to offsets 0 and 4 of the timer block at 116, matching
		// setTimer.
		System.arraycopy(Packet.intToByteArray_Little( uStartTimeMin), 0, editData, 116, 4);
		System.arraycopy(Packet.intToByteArray_Little( uEndTimeMin), 0, editData, 120, 4);
		
		byte [] mTimer = new byte[12];
		
		for(int i = 1;i < 4;i ++){
			
			System.arraycopy(mTimer, 0, editData, 112 + i *12 + 4, 12);
			
		}
		
	}

	
		/**
		 * Clears key slot index (0 to 2) together with its flag and type bytes, so the slot reads
		 * back as invalid and disabled.
		 */
		public void deletePassWordFingerLockBeanBytesMore4Finger(int index) {
			
			byte[] mCkey = new byte[16];
			System.arraycopy(mCkey,0, editData, 32+ index * 20 + 4, 16);

			editData[48  + index * 20 + 4] = (byte) 0x00;
			editData[49 + index * 20 + 4] = 0x00;

			
		}
		
		/**
		 * Returns the working buffer itself, not a copy, so later edits change an array the caller
		 * already holds.
		 */
		public byte[] getEditFingerLockBeanBytesMore4Finger() {
		return editData;
	}

	
	/**
	 * Builds a new 200-byte buffer with no indicator prefix, so offsets sit 4 below editData's:
	 * name at 0, key slots at 32 + i*20 with type at 49 + i*20, ids at 93 + i*4.
	 */
	public byte[]  getAddFingerLockBeanBytesMore4Finger(){
		
		byte[] data = new byte[200];
		
		byte[] nameByte = name.getBytes();

		if (nameByte.length > 32) {
			System.arraycopy(nameByte, 0, data, 0, 32);
		} else {
			System.arraycopy(nameByte, 0, data, 0, nameByte.length);
		}
		
		
		byte [] mTimer = getTimerData(); 
		// The bean's own timer goes to 144; a fixed all-day timer is written separately at 112
		// below.
		System.arraycopy(mTimer, 0, data, 144, mTimer.length);
		
		for (int i = 0; i < 3; i++) {

			// Each key is copied at its full encoded length; a null slot throws
			// NullPointerException here.
			System.arraycopy(mFingerLockKey[i].cKey.getBytes(), 0, data, 32 + i * 20, mFingerLockKey[i].cKey.getBytes().length);
			
			data[49 + i * 20] = mFingerLockKey[i].bTypeKey;
		}
		
		for(int i = 0;i < 5;i ++){
			
			data[93  + i * 4] = mFingerLockID[i].bTypeID;
			System.arraycopy( Packet.shortToByteArray_Little( mFingerLockID[i].wId), 0, data, 94 + i * 4, 2);
			
			
		}
		
		
		byte [] uStartTimeMin = Packet.intToByteArray_Little( 0);
		// 1440 is 24 * 60, so the block spans minute 0 to the end of the day, and byte 9, the week
		// mask, is set to all ones.
		byte [] uEndTimeMin = Packet.intToByteArray_Little( 1440);
		
		System.arraycopy(uStartTimeMin, 0, timeByte, 0, 4);
		System.arraycopy(uEndTimeMin, 0, timeByte, 4, 4);
		
		timeByte[8] =(byte) 0xFF;
		timeByte[9] =(byte) 0xFF;
		
		System.arraycopy(timeByte, 0, data, 112, 12);
		
		data[160] = (byte) 0xff;
		data[161] = (byte) 0xff;
		data[164] = (byte) 0xff;
		data[165] = (byte) 0xff;
		
		return data;
		
	}
	
	/**
	 * Builds a 156-byte buffer: name at 0, secret at 32, four copies of an all-day timer at 68,
	 * 80, 92 and 104, then fixed bytes at 79, 120 and 121.
	 */
	public byte[] getFingerLockBeanBytes(){
		
		byte[] data = new byte[156];
		byte[] nameByte = name.getBytes();
		if (nameByte.length > 32) {
			System.arraycopy(nameByte, 0, data, 0, 32);
		} else {
			System.arraycopy(nameByte, 0, data, 0, nameByte.length);
		}
		byte[] mSecretByte = mSecret.getBytes();
		if (mSecretByte.length > 32) {
			System.arraycopy(mSecretByte, 0, data, 32, 32);
		} else {
			System.arraycopy(mSecretByte, 0, data, 32, mSecretByte.length);
		}

		data[120] = 7;
	
		
		int uStartTimeMin = 0;
		int uEndTimeMin = 60 * 24;
		
		byte[] startArray = Packet.intToByteArray_Little(uStartTimeMin);
		byte[] endArray = Packet.intToByteArray_Little(uEndTimeMin);

		System.arraycopy(startArray, 0, timeByte, 0, startArray.length);
		System.arraycopy(endArray, 0, timeByte, 4,  endArray.length);
		timeByte[8] = (byte) 0xFF;
		timeByte[9] = (byte) 0xFF;
		for(int i = 0;i < 4;i ++){

			System.arraycopy(timeByte, 0, data, 68 + 12 * i , 12);
			
		}
		
		// Must come after the loop: byte 79 is byte 11 of the first timer copy, which the loop
		// would otherwise reset to 0.
		data[79] = 3 ;

		// 1 for an alarm user, 2 otherwise.
		data[121] =  (byte) (isAlarmUser ? 1 : 2) ;
		
		
		return data;
	}

	
	
	public String getmSecret() {
		return mSecret;
	}

	public void setmSecret(String mSecret) {
		this.mSecret = mSecret;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMuserName() {
		return muserName;
	}

	public void setMuserName(String muserName) {
		this.muserName = muserName;
	}

	public String getMphone() {
		return mphone;
	}

	public void setMphone(String mphone) {
		this.mphone = mphone;
	}
	
	
	public FingerLockKey[] getmFingerLockKey() {
		return mFingerLockKey;
	}

	public void setmFingerLockKey(FingerLockKey[] mFingerLockKey) {
		this.mFingerLockKey = mFingerLockKey;
	}
	
	
	public FingerLockKey[] getmFingerLockID() {
		return mFingerLockID;
	}

	public void setmFingerLockID(FingerLockKey[] mFingerLockID) {
		this.mFingerLockID = mFingerLockID;
	}

	/**
	 * Orders ascending by uIndicator.
	 */
	@Override
	public int compareTo(FingerLockBean another) {
		int ret = 0;

		if (uIndicator > another.uIndicator) {
			ret = 1;
		} else if (uIndicator == another.uIndicator) {
			ret = 0;
		} else
			ret = -1;

		return ret;
	}


}
