/*
 * Serializable record of one alarm: its text, device UID and time string, plus an optional
 * notification code, area, sensor, event type and channel. The constructors fill progressively
 * more fields and leave the rest at their defaults. sdSize and frontGround are set by no
 * constructor.
 */
package com.sylato.bean;

import java.io.Serializable;

public class AlarmMessage implements Serializable{
	    private String alarminfo ;      //报警消息
	    private String uid ;    //UID
	    private String alarmTime ;      //报警时间
	    private int eventNotification ;
	    /**
	     * Stay null unless the eight-argument constructor or a setter fills them.
	     */
	    private String alarmarea = null;
	    private String alarmsensor = null;
	    private int eventtype ;//事件类型
	    /**
	     * Public with no accessor; it stays 0 unless written directly.
	     */
	    public int sdSize = 0;//sd卡大小
	    
	    /**
	     * Set here only by the eight-argument constructor; it has no getter or setter.
	     */
	    public int alarmChn = 0;
	    /** Whether the app was in front when the alarm came in. */
	    private boolean frontGround;
	    /**
	     * eventNotification and eventtype stay 0 with this constructor.
	     */
	    public AlarmMessage(String alarminfo, String uid, String alarmTime) {
			this.alarminfo = alarminfo;
			this.uid = uid;
			this.alarmTime = alarmTime;
		}
	    
	    
	    public AlarmMessage(String alarminfo, String uid, String alarmTime,
				int eventNotification) {
			this.alarminfo = alarminfo;
			this.uid = uid;
			this.alarmTime = alarmTime;
			this.eventNotification = eventNotification;
		}
	    /**
	     * Arguments after the time come in the order notification, area, sensor, type, channel.
	     */
	    public AlarmMessage(String alarminfo, String uid, String alarmTime, int eventNotification,
	    		String alarmarea, String alarmsensor, int eventtype, int alarmChn) {
	    	this.alarminfo = alarminfo;
	    	this.uid = uid;
	    	this.alarmTime = alarmTime;
	    	this.eventNotification = eventNotification;
	    	this.alarmarea =  alarmarea;
	    	this.eventtype = eventtype;
	    	this.alarmsensor = alarmsensor;
	    	this.alarmChn = alarmChn;
	    }
		public String getAlarminfo() {
			return alarminfo;
		}
		public void setAlarminfo(String alarminfo) {
			this.alarminfo = alarminfo;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getAlarmTime() {
			return alarmTime;
		}
		public void setAlarmTime(String alarmTime) {
			this.alarmTime = alarmTime;
		}
		public int getEventNotification() {
			return eventNotification;
		}
		public void setEventNotification(int eventNotification) {
			this.eventNotification = eventNotification;
		}
		
		public String getAlarmarea() {
			return alarmarea;
		}


		public void setAlarmarea(String alarmarea) {
			this.alarmarea = alarmarea;
		}


		public int getEventtype() {
			return eventtype;
		}


		public void setEventtype(int eventtype) {
			this.eventtype = eventtype;
		}


		public String getAlarmsensor() {
			return alarmsensor;
		}


		public void setAlarmsensor(String alarmsensor) {
			this.alarmsensor = alarmsensor;
		}

		/**
		 * False unless setFrontGround is called.
		 */
		public boolean isFrontGround() {
			return frontGround;
		}

		public void setFrontGround(boolean frontGround) {
			this.frontGround = frontGround;
		}
}
