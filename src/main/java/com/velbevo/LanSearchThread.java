package com.velbevo;

import android.util.Log;

import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.MyCamera;

/**
 * Repeatedly runs an IOTC LAN search with a 3000 ms timeout, looking for a device whose UID,
 * prefixed with "MyAP", contains searchKey. The loop stops on a match, when the activity's
 * mRunning becomes false, or after 20 empty searches. On a match it creates a MyCamera with admin
 * credentials if the activity holds none, then sends message 1 to the activity's mHandler. It
 * shares mRunning, myCamera and mHandler with FastConfigureKeeperCameraActivity.
 */
class LanSearchThread extends Thread {
                final FastConfigureKeeperCameraActivity activity;
                final String searchKey;
                LanSearchThread(FastConfigureKeeperCameraActivity activity, String s) {this.activity=activity;searchKey=s;}
                @Override
                public void run() {
                    Log.i("wifi", "搜索UID");
                    String resultUid = null;
                    int countTemp = 0;
                    // Setting mRunning at start means clearing it from elsewhere is what ends the
                    // search early.
                    activity.mRunning = true;
                    boolean ishas = false;
                    // Only null or empty results count toward the 20; non-empty results without a
                    // match do not increment countTemp, so the loop then continues until mRunning
                    // is cleared.
                    while(activity.mRunning&&countTemp<20){
                        st_LanSearchInfo[] info = UBICAPIs.IOTC_Lan_Search(new int[1], 3000);
                        if(info != null && info.length > 0 ){
                            Log.i("wifi", "IOTC_Lan_Search is NOT null");
                            for(st_LanSearchInfo l : info ){
                                // With searchKey "MyAPABC", a UID "ABC123" matches, because
                                // "MyAPABC123" contains the key.
                                if(("MyAP" + new String(l.UID)).indexOf(searchKey) != -1){
                                    resultUid = new String(l.UID);
                                    Log.i("wifi", "IOTC_Lan_Search is " + resultUid);
                                    ishas = true;
                                    break;
                                }
                            }
                            if(ishas){
                                break;
                            }
                        }else{
                            Log.i("wifi", "IOTC_Lan_Search is  null");
                            countTemp++;
                        }
                    }

                    // With no match, the thread ends without creating a camera or messaging the
                    // handler.
                    if(resultUid != null){
                        Log.i("wifi","开始连接设备。。。" + resultUid);
                        if(activity.myCamera != null){
                            Log.i("wifi","开始连接设备。。。1:" + resultUid);
                        }else{
                            Log.i("wifi","开始连接设备。。。2:" + resultUid);
                            activity.myCamera = new MyCamera("",resultUid, "admin", "admin");
                        }
                        activity.mHandler.sendEmptyMessage(1);
                        Log.i("wifi","IOTYPE_USER_IPCAM_LISTWIFIAP_RESP....start..." + System.currentTimeMillis());
                    }
                }
            }
