/*
 * Sends a JSON message to a device through the Hekr client. The host is chosen from the device's
 * connection info when there is one, else a default hub. Replies and timeouts are passed to an
 * optional listener.
 */
package com.melsaro.cywifi.util;

import android.text.TextUtils;

import com.melsaro.cywifi.bean.DataReceiverListener;
import com.melsaro.cywifi.bean.DeviceBean;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.inter.HekrMsgCallback;

import org.json.JSONObject;

public class MsgUtil {

    /**
     * 发送消息
     * @param device 设备
     * @param jo json字符串
     * @param listener 监听
     */
    public static void sendMsg(DeviceBean device, JSONObject jo, final DataReceiverListener listener){
        // Default host, kept when the device is null, its dcInfo is null or connectHost is empty.
        String host="hub.hekr.me";
        if(device!=null){
            if(device.dcInfo!=null){
                if(!TextUtils.isEmpty(device.dcInfo.connectHost)){
                    host=device.dcInfo.connectHost;
                }
            }
        }
        Hekr.getHekrClient().sendMessage(jo, new HekrMsgCallback() {
            @Override
            public void onReceived(String s) {
                // The listener may be null; replies and timeouts are then dropped.
                if(listener!=null){
                    listener.onReceiveSuccess(s);
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onTimeout() {
                if(listener!=null){
                    listener.onReceiveTimeout();
                }
            }
        }, host);
    }

}
