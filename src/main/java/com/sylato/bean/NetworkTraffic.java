/*
 * Keeps process-wide static traffic totals and a cap; isOverweight is true once upload plus
 * download reaches the cap, so with the cap still 0 any non-negative total counts as over.
 */
package com.sylato.bean;

public class NetworkTraffic {
	public static double UploadTraffic = 0;// 上行
	public static double DownloadTraffic = 0;// 下行
	public static double totalSize = 0;
	private static double maxSize = 0;
	public static boolean isSuspendMonitoring = false;
	public static boolean isMonitoring = false;
	
	public static void setMaxSize(int maxSize1) {
		// maxSize1 is given in MB
		maxSize = 1048576.0*maxSize1;
    }
	
	public static boolean isOverweight() {
		return !((maxSize-(UploadTraffic + DownloadTraffic)) > 0);
	}




}
