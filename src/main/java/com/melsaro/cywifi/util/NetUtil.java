/*
 * Reports true only when the active network is available and its type is Wi-Fi.
 */
package com.melsaro.cywifi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /**
     * 检查网络是否连接
     * @param context
     * @return true | false
     */
    public static boolean netWorkCheck(Context context){
        // Starts as true so that a thrown exception, such as from a null context, returns true.
        boolean isAvailable = true;
        try{
            ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // Example: a connected mobile-data network gives false because its type is not
                // TYPE_WIFI.
                isAvailable = mNetworkInfo.isAvailable() && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ;
            } else {
                // No active network at all gives false.
                isAvailable = false;
            }
        }catch(Exception err){
            // a failed check keeps the default result
        }
        return isAvailable;
    }
}
