/*
 * Serializable holder for one preset's name, index, switch flag, delay seconds and a separate
 * boolean flag, with plain accessors.
 */
package com.sylato.bean;

import java.io.Serializable;

public class PresetInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String presetName;
	private int presetIndex;
	private int fgSwitch;
	private int wDelaySec;
	
	public String getPresetName() {
		// Trims surrounding whitespace on every read; the name must be set first, since calling
		// trim on a null name throws NullPointerException.
		return presetName.trim();
	}
	public void setPresetName(String presetName) {
		this.presetName = presetName;
	}
	public int getPresetIndex() {
		return presetIndex;
	}
	public void setPresetIndex(int presetIndex) {
		this.presetIndex = presetIndex;
	}
	public int getFgSwitch() {
		return fgSwitch;
	}
	public void setFgSwitch(int fgSwitch) {
		this.fgSwitch = fgSwitch;
	}
	public int getwDelaySec() {
		return wDelaySec;
	}
	public void setwDelaySec(int wDelaySec) {
		this.wDelaySec = wDelaySec;
	}
	
	/**
	 * Starts false and is changed only through setGurads.
	 */
	private boolean isGurads = false;
	public boolean isGurads() {
		return isGurads;
	}
	public void setGurads(boolean isGurads) {
		this.isGurads = isGurads;
	}
	
}
