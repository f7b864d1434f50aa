/*
 * Runs a UDP exchange on port 24216. startWork binds a reusable socket, then one thread sends a
 * 16-byte probe every second to the address from NetTarget.address(ipString) while another waits
 * for replies. The first reply whose second byte matches the probe's second byte is posted to
 * mHandler as GET_WIFI_SUCCESS, and both loops end through the shared isSending and isListening
 * flags. mHandler and ipString must be set before startWork, and stopListen ends both threads and
 * closes the socket.
 */
package com.sylato.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class KeerperAPWiFiHelper {
    private DatagramSocket socket;
    public Handler mHandler;
    public String account="";
    public String password="";
    public String ipString="";
    public int ipAddress=0;
    public boolean isSending=true;
    public boolean isListening=true;
    private static final int GET_WIFI_SUCCESS = 1111;


    private byte[] initSendData() {
        // Only the first two bytes are set, and the remaining fourteen stay zero.
        byte[] dataSend = new byte[16];
        dataSend[0] = (byte) 0xA8;
        dataSend[1] = (byte)0x17;
        return dataSend;
    }

    public void startWork() {
        isSending = true;
        isListening = true;
        try {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            // setReuseAddress only takes effect when called before bind, which is why the socket
            // is created unbound.
            socket.bind(new InetSocketAddress(24216));
        } catch (SocketException e) {
            e.printStackTrace();
        }
        startSend();
        startRecive();
    }


    //发送
    public void startSend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isSending) {
                    byte[] data = initSendData();
                    try {
                        InetAddress broadcastAddress = NetTarget.address(ipString);
                        DatagramPacket packet = new DatagramPacket(data, data.length, broadcastAddress, 24216);
                        socket.send(packet);
                    } catch (Exception e) {
                          e.printStackTrace();
                    }
                    // 休眠1秒
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                         e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //接收
    public void startRecive() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isListening) {
                    byte[] message = new byte[2024];
                    DatagramPacket dp = new DatagramPacket(message, message.length);
                    try {
                        // Copies the field to a local so that stopListen nulling it mid-iteration
                        // cannot cause a NullPointerException here.
                        DatagramSocket s = socket;
                        if (s == null || s.isClosed()) {
                            isSending = false;
                            isListening = false;
                        } else {
                            s.receive(dp);
                            if ((message[1] & 0XFF) == 0x17) {
                                Message msg = mHandler.obtainMessage(GET_WIFI_SUCCESS);
                                // msg.obj is the whole 2024-byte buffer, not trimmed to
                                // dp.getLength(), so receivers must know the reply length
                                // themselves.
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                                isSending = false;
                                isListening = false;
                            }
                        }

                    } catch (IOException e) {
                           e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void stopListen() {
        isSending = false;
        isListening = false;
        if (socket != null) {
            // Closing the socket makes a blocked receive() throw. The exception is caught, so the
            // receive loop rechecks isListening and exits.
            socket.close();
            socket = null;
        }
    }
}
