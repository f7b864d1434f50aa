/*
 * Waits on a background thread for a UDP broadcast from a device and hands its UID to the Handler
 * given by setCallBack. StartListen binds the port and holds a Wi-Fi multicast lock while blocked
 * in receive. On the first packet whose first byte is 0x5a, it echoes the packet back, decodes the
 * UID and any capability block, posts HANDLER_MESSAGE_RECEIVE_MSG, then closes the socket and
 * ends. StopListen sets IsThreadDisable and closes the socket to end the wait. setCallBack must
 * come first, because packets arriving with no Handler are read and dropped without ending the
 * loop.
 */
package com.sylato.util;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.tutk.IOTC.Packet;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * 实时监听UDP广播，用于获取设备UID
 */
public class UDPHelper {
    public int port;
    DatagramSocket datagramSocket = null;
    
    //接收UDP数据结果
    public Handler mHandler;
    public Boolean IsThreadDisable = false;
    public static final int HANDLER_MESSAGE_BIND_ERROR = 0x01;
    public static final int HANDLER_MESSAGE_RECEIVE_MSG = 0x02;
    public Boolean isStartListen = false;

    InetAddress mInetAddress;
    /**
     * Static, so all instances share one lock, and each constructor replaces it with a new one.
     */
    private static WifiManager.MulticastLock lock;


    public UDPHelper(int port, WifiManager wifi){
        this.port = port;
        lock  =wifi.createMulticastLock("UDPwifi");
    }

    public void setCallBack(Handler mObject){
        mHandler=mObject;
    }

    /**
     * 监听设备发来的广播包数据
     */
    public void StartListen(){
        // Prevents a second listener thread while one runs; the flag is reset in finally and when
        // the thread ends.
        if (isStartListen){
            LogHelper.e("","准备接收数据接收中，StartListen返回");
        } else {
            isStartListen=true;
            IsThreadDisable=false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DatagramPacket datagramPacket;
                    final byte[] message = new byte[1024];
                    //udp接收数据
                    try {
                        //接收端口号
                        try {
                            // Created unbound so that address reuse can be set, which must happen
                            // before bind.
                            datagramSocket = new DatagramSocket(null);
                            datagramSocket.setReuseAddress(true);
                            datagramSocket.bind(new InetSocketAddress(port));
                        } catch (Exception e) {
                        	// If binding the requested port fails, the field becomes 24240 and a
                        	// socket opens on port + 4, 24244; a failure here throws
                        	// SocketException and reaches the bind-error handler.
                        	port=24240;
                        	datagramSocket = new DatagramSocket(port+4);
						}
                        datagramSocket.setBroadcast(true);
                        //udp接收数据
                        datagramPacket = new DatagramPacket(message, message.length);
                        // Each pass acquires the lock and releases it after receive, so acquire
                        // and release stay paired across ignored packets.
                        while (!IsThreadDisable) {
                            lock.acquire();

                            // A socket closed by StopListen between passes ends the loop without
                            // calling receive.
                            if (datagramSocket!=null&&datagramSocket.isClosed()){
                                IsThreadDisable=true;
                                continue;
                            }
                            // Blocks until a datagram arrives; the packet and its 1024-byte buffer
                            // are reused each pass, and getData returns the whole buffer, so
                            // data.length is always 1024 whatever was received.
                            datagramSocket.receive(datagramPacket);
                            lock.release();
                            byte[] data = datagramPacket.getData();

                            //判断UID数据
                            Log.d("", "监听数据返回：" + StringUtils.bytesToHexString(data)+"   Length"+data.length);
                            // Only packets starting with 0x5a are considered, and only when a
                            // Handler is set.
                            if (data[0]==(byte) 0x5a) {
                            	
                                if (mHandler!=null){
                                    //将数据返回给设备
                                	DatagramPacket datagramPacketsend = new DatagramPacket(data, data.length, datagramPacket.getAddress(),24242);
                                    datagramSocket.send(datagramPacketsend);
                                    //返回UID
                                    byte[] data1=new byte[20];
                                    // The UID is bytes 4 to 23 of the packet.
                                    System.arraycopy(data, 4, data1, 0, data1.length);
                                    Bundle bundle=new Bundle();
                                    Message msg=new Message();
                                    msg.what=HANDLER_MESSAGE_RECEIVE_MSG;
                                    String UID=StringUtils.getStringFromByte(data1);
                                    //获取能力集合
                                    if (datagramPacket.getLength()>111){
                                        byte[] DevSupportTypeByte=new byte[76];
                                        System.arraycopy(data, 36, DevSupportTypeByte, 0, DevSupportTypeByte.length);
                                        // Int at offset 72 of the block, which is bytes 108 to 111
                                        // of the packet.
                                        int capability72 =Packet.byteArrayToInt_Little(DevSupportTypeByte, 72);
                                        //判断capability72第19位是否等于1 如果等于1，证明是使用Dana代码，需要重新转化
                                        Boolean isDanaDevice=((capability72>>18)&0x1)==1 ? true:false;
                                        if (isDanaDevice){
                                            byte[] data1_dana=new byte[33];
                                            // Replaces the UID with bytes 16 to 47; the copy fills
                                            // 32 of 33 bytes, leaving the last one zero.
                                            System.arraycopy(data, 16, data1_dana, 0, data1_dana.length-1);
                                            UID=StringUtils.getStringFromByte(data1_dana);
                                        }
                                        // Stored as hex under the UID plus "DevSupportType", so it
                                        // is keyed by whichever UID was finally chosen.
                                        PreferenceUtil.getInstance().putString(UID+"DevSupportType", StringUtils.bytesToHexString(DevSupportTypeByte));
                                    }

                                    bundle.putString("UID", UID);
                                    // Always 65535; nothing read from the packet feeds it.
                                    int ablitity=65535;

                                    bundle.putInt("ablitity", ablitity);
                                    LogHelper.d(" yi一键配置--- "+datagramPacket.getLength() +"     "+StringUtils.bytesToHexString(data));
                                    msg.setData(bundle);
                                    mHandler.sendMessage(msg);
                                    // Leaves after the first matching packet; finally then closes
                                    // the socket and clears isStartListen.
                                    break;
                                }
                            }
                        }
                    } catch (SocketException e) {
                        if (mHandler!=null){
                            mHandler.sendEmptyMessage(HANDLER_MESSAGE_BIND_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        IsThreadDisable=true;
                    }
                    finally {
                        // Releases the lock when receive was left by an exception while the lock
                        // was held.
                        if (lock.isHeld()){
                            lock.release();
                        }
                        if (datagramSocket!=null){
                            datagramSocket.close();
                            datagramSocket=null;
                            isStartListen=false;
                        }
                    }
                    isStartListen=false;
                }
            }).start();
            // Pauses the calling thread for one second after the listener starts, before
            // returning.
            SystemClock.sleep(1000);
        }
    }

    /**
     * Closing the socket makes a blocked receive throw, which ends the listener thread.
     */
    public void StopListen(){
        IsThreadDisable =true;
            isStartListen=false;
        if (datagramSocket!=null){
            datagramSocket.close();
        }
        LogHelper.v("test", "停止接收接收数据.....<<<<======..");
    }

}
