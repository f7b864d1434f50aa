package me.welvelor.sdk;

public final class R {
	
	/*
	 * 字符串id资源
	 */
	public static final class string {
		
		public final static int app_name = 0x7f090774;
	}
}
