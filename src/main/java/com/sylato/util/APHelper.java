/*
 * Sends Wi-Fi credentials to a device over UDP while the phone is on the network whose SSID equals
 * ContentCommon.IPC_WIFI, and reports the outcome through an Android Handler. startWork binds one
 * shared socket to port 24216 and starts two threads. The sender rebuilds and sends the 120-byte
 * configuration packet to the address in ipString. The receiver waits for a reply from another
 * host. Both threads share the socket and the isSending/isListening flags, and either thread or
 * stopListen can clear them to end both loops. GET_MESSAGE_ERROR is posted when the phone leaves
 * that network and GET_MESSAGE_SUCCESS on a qualifying reply, so setmHandler must be called before
 * startWork.
 */
package com.sylato.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;

import object.p2pipcam.content.ContentCommon;

public class APHelper
{

    /**
     * The "what" codes posted to mHandler; a receiving handler must compare against these same
     * values to tell a reply (success) from leaving the IPC network (error).
     */
    private static final int GET_MESSAGE_SUCCESS = 1111;
    private static final int GET_MESSAGE_ERROR = 1112;

    /**
     * Copied into the packet on every send as platform-default bytes, so edits take effect on the
     * next pass of the sender loop.
     */
    public String account = "";
    public String password = "";
    public String ipString = "";
    /**
     * Written as a little-endian int into the last four bytes of the packet.
     */
    public int ipAddress = 0;
    /**
     * Loop flags for the two threads; cleared by stopListen, by a success reply, or by the
     * receiver finding the socket null or closed.
     */
    public boolean isSending = true;
    public boolean isListening = true;
    public Handler mHandler;

    /**
     * Shared by both threads; stopListen closes it and sets it to null, which is how the receiver
     * learns to stop.
     */
    private DatagramSocket socket;
    private Context mContext;

    public APHelper(Context context)
    {
        this.mContext = context;
    }

    /**
     * Layout: bytes 0 and 1 are fixed header values, 2..3 hold 100 as a little-endian short, 4..15
     * stay zero, 16..119 hold the 104-byte payload, and 116..119 are then overwritten by
     * ipAddress.
     */
    private byte[] initSendData()
    {
        byte[] dataSend = new byte[120];

        byte[] struct_len = Packet.shortToByteArray_Little((short) 100);
        dataSend[0] = (byte)0xa8;
        dataSend[1] = 29;

        System.arraycopy(struct_len, 0, dataSend, 2, 2);

        byte[] data2 = new byte[104];

        // Payload offsets 0..3 carry the int 2 in little-endian order.
        byte[] wifi_type = Packet.intToByteArray_Little(2);
        System.arraycopy(wifi_type, 0, data2, 0, 4);

        byte[] mAccount = account.getBytes();
        byte[] mPwd = password.getBytes();

        // The password is cut to 64 bytes so it stays within payload offsets 4..67 and cannot run
        // into the account at 68; shorter values leave the rest zero.
        if (mPwd.length >= 64)
        {
            System.arraycopy(mPwd, 0, data2, 4, 64);
        }
        else
        {
            System.arraycopy(mPwd, 0, data2, 4, mPwd.length);
        }
        // The account is cut to 32 bytes, filling payload offsets 68..99.
        if (mAccount.length >= 32)
        {
            System.arraycopy(mAccount, 0, data2, 68, 32);
        }
        else
        {
            System.arraycopy(mAccount, 0, data2, 68, mAccount.length);
        }

        System.arraycopy(data2, 0, dataSend, 16, data2.length);
        // The payload writes nothing past its offset 99 (packet byte 115), so the address only
        // replaces zero bytes.
        System.arraycopy(Packet.intToByteArray_Little(ipAddress), 0, dataSend, 116, 4);
        LogHelper.d( "AP 配置 account：" + account + " wifi_type："+wifi_type);
        return dataSend;
    }

    public void startWork()
    {
        isSending = true;
        isListening = true;
        try
        {
            // Created unbound so that SO_REUSEADDR is set before bind, which lets port 24216 be
            // bound again while an earlier socket on it is still closing.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(24216));
        }
        catch (SocketException e)
        {
            // A failed bind is only printed; both threads are still started.
            e.printStackTrace();
        }
        startSend();
        startRecive();
    }

    public void startSend()
    {
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                while (isSending)
                {

                    // Checked on every pass, so leaving the IPC network stops the sending within
                    // about a second.
                    boolean isIPCHot = getCurSSID();

                    if (isIPCHot)
                    {
                        byte[] data = initSendData(); // 配置信息
                        try
                        {
                            InetAddress broadcastAddress = NetTarget.address(ipString);// UDP广播地址
                            DatagramPacket mDatagramPacket = new DatagramPacket(data, data.length, broadcastAddress, 24216);
                            socket.send(mDatagramPacket); // 发送

                        }
                        catch (Exception e)
                        {
                            // Send failures, including a null socket after stopListen, are only
                            // printed and the loop keeps running until its flag is cleared.
                            e.printStackTrace();
                        }

                        try
                        {
                            InetAddress broadcastAddress = NetTarget.address(ipString);// UDP广播地址
                            DatagramPacket mDatagramPacket = new DatagramPacket(data, data.length, broadcastAddress, 24216);
                            socket.send(mDatagramPacket); // 发送

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try
                        {
                            // One-second gap between each pair of sends.
                            Thread.sleep(1*1000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // Closing the socket here also ends the receiver: its blocked receive
                        // throws, and the next pass finds the socket null.
                        stopListen();
                        mHandler.sendEmptyMessage(GET_MESSAGE_ERROR);
                        break;
                    }
                }
            }
        }).start();
    }

    public void startRecive()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (isListening)
                {
                    // 接收广播消息

                    byte[] message = new byte[1024];
                    DatagramPacket mDatagramPacket = new DatagramPacket(message, message.length);
                    try
                    {
                        Log.d("", "监听数据开始：" + StringUtils.bytesToHexString(message));
                        // A local copy, so the checks and receive all use one object even if
                        // stopListen nulls the field meanwhile.
                        DatagramSocket s = socket;
                        if (s == null)
                        {
                            isSending = false;
                            isListening = false;
                            continue;
                        }
                        if (s.isClosed())
                        {
                            isSending = false;
                            isListening = false;
                            continue;
                        }

                        // Blocks until a datagram arrives or the socket is closed. Packets this
                        // class sends also carry 29 in byte 1 and go to this same port, so the
                        // local-address test below keeps its own traffic from counting.
                        s.receive(mDatagramPacket);
                        Log.d("", "监听数据返回：" + StringUtils.bytesToHexString(message));
                        // Any datagram from another host with 29 in byte 1 counts as success. It ends
                        // both loops but leaves the socket open until stopListen.
                        if ((message[1] & 0xff) == 29
                                && NetworkInterface.getByInetAddress(mDatagramPacket.getAddress()) == null)
                        {
                            isSending = false;
                            isListening = false;
                            mHandler.sendEmptyMessage(GET_MESSAGE_SUCCESS);
                        }
                    }
                    catch (IOException e)
                    {
                        // After an error the loop re-reads the socket field; once stopListen has
                        // run it is null and the thread ends.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * @param mHandler the mHandler to set
     */
    public void setmHandler(Handler mHandler)
    {
        // Must be set before startWork, because both threads post to it without a null check.
        this.mHandler = mHandler;
    }
    
    public void stopListen()
    {
        // The flags are cleared before closing, so the receiver's next pass ends its loop instead
        // of receiving again.
        isSending = false;
        isListening = false;
        if (socket != null)
        {
            socket.close();
            socket = null;
        }
    }
    
    /**
     * Returns true only when the current SSID, with quotes removed, equals ContentCommon.IPC_WIFI;
     * a null or empty SSID gives false.
     */
    public boolean getCurSSID()
    {
        boolean result = false;
        String ssid = NetworkUtil.getCurrentSSID(mContext);
        
        if(!StringUtils.isEmpty(ssid))
        {
            // SSIDs may arrive wrapped in double quotes, and stripping every quote lets such a
            // name still match.
            ssid = ssid.replace("\"", "");
        }
        
        if(!StringUtils.isEmpty(ssid))
        {
            if(ssid.equals(ContentCommon.IPC_WIFI))
            {
                result = true;
            }
        }
        
        return result;
    }

}
