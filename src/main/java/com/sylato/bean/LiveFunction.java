/*
 * Holds display data for one function entry (name, image resource and text color resource) plus
 * boolean flags that callers read and set directly as public fields.
 */
package com.sylato.bean;

import com.zhishi.NVRIPC.R;

public class LiveFunction {

	public int imageRes;
	/**
	 * Defaults to the resource id R.color.dark_grey, not a resolved color value.
	 */
	public int textColor = R.color.dark_grey;
	public String functionName;

	public boolean voiceFunction;
	public boolean duijiangFunction;
	public boolean recordingFunction;
	public boolean playbackFunction;
	public boolean yuntaiFunction;
	public boolean lightFunction;
	public boolean musicFunction;
	public boolean zhuapaiFunction;
	public boolean yunCunChuFunction;
	public boolean G4Function;



	public boolean isOpenVoice;
	public boolean isOpenDuiJiang;

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public LiveFunction() {
		super();
	}

	public LiveFunction(String functionName,int imageRes) {
		super();
		this.functionName = functionName;
		this.imageRes = imageRes;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

}
