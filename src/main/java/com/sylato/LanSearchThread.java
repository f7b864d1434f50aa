/*
 * Searches the local network for a device whose UID, prefixed with "MyAP", contains apKey, and on
 * a match stores a MyCamera on the activity and sends message 1 to the activity's mHandler. It
 * sets the activity's mRunning to true when it starts, so clearing that flag elsewhere ends the
 * search.
 */
package com.sylato;

import android.util.Log;

import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.st_LanSearchInfo;

class LanSearchThread extends Thread {
    final FastConfigureCameraActivity activity;
    final String apKey;

    LanSearchThread(FastConfigureCameraActivity fastConfigureCameraActivity, String str) {
        this.activity = fastConfigureCameraActivity;
        this.apKey = str;
    }

    public void run() {
        String mUid = null;
        boolean flag = false;
        Log.i("wifi", "搜索UID");
        int nSearchNum = 0;
        this.activity.mRunning = true;
        // Only rounds with no search results count toward the 20-round limit; rounds with results
        // but no match don't, so the loop continues until a match or mRunning is cleared.
        while (this.activity.mRunning && nSearchNum < 20) {
            st_LanSearchInfo[] arrayResult = UBICAPIs.IOTC_Lan_Search(new int[1], 3000);
            if (arrayResult == null || arrayResult.length <= 0) {
                Log.i("wifi", "IOTC_Lan_Search is  null");
                nSearchNum++;
            } else {
                Log.i("wifi", "IOTC_Lan_Search is NOT null");
                for (st_LanSearchInfo searchInfo : arrayResult) {
                    if (("MyAP" + new String(searchInfo.UID)).indexOf(this.apKey) != -1) {
                        mUid = new String(searchInfo.UID);
                        Log.i("wifi", "IOTC_Lan_Search is " + mUid);
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    break;
                }
            }
        }
        // An existing myCamera is kept; one is created with user and password "admin" only when
        // none is set.
        if (mUid != null) {
            Log.i("wifi", "开始连接设备。。。" + mUid);
            if (this.activity.myCamera != null) {
                Log.i("wifi", "开始连接设备。。。1" + mUid);
            } else {
                Log.i("wifi", "开始连接设备。。。2" + mUid);
                this.activity.myCamera = new MyCamera("", mUid, "admin", "admin");
            }
            this.activity.mHandler.sendEmptyMessage(1);
            Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP....start..." + System.currentTimeMillis());
        }
    }
}
