/*
 * Holds one sensor pairing record parsed from a fixed-layout byte buffer: four single-byte fields
 * followed by a 32-byte name. One constructor also records the source UID and channel, reads the
 * record from offset 4 and logs the parsed values. The other reads from offset 0 and also copies
 * two signal-strength bytes.
 */
package com.sylato.manager;

import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;

public class sSensorMatchCodeInfoType implements Serializable{
	byte[] AlreadyStudySensorName = new byte[32];
    public byte[] bZibeeSignalStrength = new byte[2];
    byte[] bBak = new byte[2];
    public byte event;
    public byte sensorindex;
    public byte sensortype;
    public byte existcount;
    /**
     * Equals the byte arrays and single-byte fields added up: 32 + 2 + 2 + 4 = 40.
     */
    public final static int Size=40;
	private static final long serialVersionUID = 1L;
	
	public String fromUid;
	public int fromChannel;
	
    public sSensorMatchCodeInfoType(String fromUid_t,int fromChannel_t,byte[] buffer)
	{
		fromUid=fromUid_t;
		fromChannel=fromChannel_t;
		// The buffer must hold at least 40 bytes, since the name is copied from offsets 8 to 39; a
		// shorter buffer throws before anything is logged. Signal strength stays zero in this
		// path.
		event=buffer[4];
		sensorindex=buffer[5];
		sensortype=buffer[6];
		existcount=buffer[7];
		
		System.arraycopy(buffer, 8, this.AlreadyStudySensorName, 0, 32);
		
		LogHelper.tipOutPut(this.getClass().getSimpleName()," learnCode uid = "+fromUid+" , channel = "+fromChannel+" , event = "+ event+" , name = "+StringUtils.getStringFromByte(AlreadyStudySensorName)+" , sensorindex = "+sensorindex+" , sensortype = "+sensortype+" , existcount = "+existcount);
	}
	
    public sSensorMatchCodeInfoType(byte[] buffer)
	{
		event=buffer[0];
		sensorindex=buffer[1];
		sensortype=buffer[2];
		existcount=buffer[3];
		
		// This layout needs at least 38 bytes, with the name at 4–35 and strength at 36–37; bBak
		// keeps its zero bytes.
		System.arraycopy(buffer, 4, this.AlreadyStudySensorName, 0, 32);
		System.arraycopy(buffer, 36, this.bZibeeSignalStrength, 0, 2);
	}

	public byte getEvent() {
		return event;
	}

	public void setEvent(byte event) {
		this.event = event;
	}

	public byte getSensorindex() {
		return sensorindex;
	}

	public void setSensorindex(byte sensorindex) {
		this.sensorindex = sensorindex;
	}

	public byte getSensortype() {
		return sensortype;
	}

	public void setSensortype(byte sensortype) {
		this.sensortype = sensortype;
	}

	public byte getExistcount() {
		return existcount;
	}

	public void setExistcount(byte existcount) {
		this.existcount = existcount;
	}

	/**
	 * Returns the internal array itself, and the setter stores the given reference, so changes a
	 * caller makes to either array alter this record.
	 */
	public byte[] getAlreadyStudySensorName() {
		return AlreadyStudySensorName;
	}

	public void setAlreadyStudySensorName(byte[] alreadyStudySensorName) {
		AlreadyStudySensorName = alreadyStudySensorName;
	}
    
    
}
