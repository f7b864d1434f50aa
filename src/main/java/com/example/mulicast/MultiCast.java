/*
 * Drives the multicast configuration: startSendMultiCast builds a ConfigMulticast, starts two
 * threads that each repeat its send pass every 100 ms, and starts a receiver thread on UDP port
 * 6830 that waits for a fixed 9-byte reply. All loops run while the static mStartdFlag is true;
 * the reply or the timer thread's limit clears it. When the send thread ends, it closes the shared
 * socket.
 */
package com.example.mulicast;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class MultiCast {

	private final int BUFFER_SIZE = 40000;
	private final int LOCAL_PROT = 6830;
	private final int CFG_TICK_TIME = 2000;
	private final int TIMEOUT = 5000;
	private DatagramSocket mSocket;
	private DatagramPacket  mCfgBrocastPacket;
	private InetAddress mGroupAddress;
	private byte[] mReceiveDataBuf;
	/**
	 * Never assigned in this class, so each ConfigMulticast receives 0 for these.
	 */
	private static int TwoSet;
	private static int ThreeSet;
	private static int FourSet;
	ConfigMulticast mConfig;;
	/**
	 * Shared run flag: set on start, cleared by the reply check or the timer, polled by all three
	 * loops.
	 */
	public static Boolean mStartdFlag = false;
	
	
	private Thread mUiThread;
	private Thread mBrocastSendTrhead;
	private Thread mBrocastRecvThread;
	private Thread mTimeThread;
	
public void startSendMultiCast(String ssid,String pwd) {
		
		mStartdFlag = true;
		mConfig =new ConfigMulticast(ssid,pwd,TwoSet,ThreeSet,FourSet);
		//开始发送信息
		mStartdFlag = true;
		 // Starts the send and timer threads after a 200 ms sleep, away from the caller's thread.
		 new Thread(new Runnable() {
				public void run() {
					try {
						Log.i("fr", "启动线程");
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mBrocastSendTrhead = new Thread(mCfgBrodcastSendRunnable);		
					mTimeThread = new Thread(mTimeRunnable);
					mBrocastSendTrhead.start();
					mTimeThread.start();
				}
			}).start();

		
		//接收信息
		mReceiveDataBuf = new byte[BUFFER_SIZE];
		mGroupAddress = null;
		mCfgBrocastPacket = null;
		
		try {
			// Created unbound so address reuse can be enabled before binding to 6830, since it
			// must be set before bind.
			mSocket = new DatagramSocket(null);
			mSocket.setReuseAddress(true);
			mSocket.bind(new InetSocketAddress(LOCAL_PROT));
			mSocket.setBroadcast(true);
			mBrocastRecvThread = new Thread(mCfgBrodcastRecvRunnable);
			mBrocastRecvThread.start();

		} catch (SocketException e) {
			e.printStackTrace();
		}
		
	}
	
  private Runnable mCfgBrodcastSendRunnable = new Runnable() {

		public void run() {//发送信息线程
			while (mStartdFlag) {
				try {
					Thread.sleep(100);
					mConfig.startConfig();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			// Closing the socket makes a receive blocked in the receiver thread throw, so that
			// thread can see the cleared flag and exit.
			if (mSocket != null) {
				mSocket.disconnect();
				mSocket.close();// 关闭连接
			}
			mConfig.stopConfig();
		}

	};
private Runnable mCfgBrodcastRecvRunnable = new Runnable() {
		
		public void run() {
		
			while (mStartdFlag) {
				byte[] recvData = receiveData();
				if (recvData != null) {
					// Compared byte by byte; byte 6 needs a cast because 0x94 is outside the
					// signed byte range.
					if ((recvData[0] == 0x06) && (recvData[1] == 0x64) && (recvData[2] == 0x04) && (recvData[3] == 0x18) 
						&&(recvData[4] == 0x4c) && (recvData[5] == 0x4b) && (recvData[6] == (byte) 0x94) && (recvData[7] == 0x01) && (recvData[8] == 0x00)) {
						  mStartdFlag = false;
						  Log.i("fr", "收到回复");
					}
			
				}
	         
          }

		}

	};
private Runnable mTimeRunnable = new Runnable() {
	
	public void run() {//发送信息线程
		// cNum counts iterations and proNum rises every tenth one, so the flag is cleared once
		// proNum reaches 241, after 2410 iterations of a 100 ms sleep plus one send pass.
		int proNum = 0;
		int cNum = 0;
		while (mStartdFlag) {
			if (proNum <=240) {
				try {
					
					Thread.sleep(100);
					cNum += 1;
					if ((cNum % 10) == 0) {
						proNum += 1;
					}
					Log.i("fr", "进入线程");
					mConfig.startConfig();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else {
				
				Log.i("WQ", "---------------------");
				mStartdFlag = false;
			}
			
		}
		Log.i("fr", "结束发送线程");
	}

};
	/**
	 * Blocks until a datagram arrives and returns a copy of exactly its received length; a
	 * zero-length datagram yields null.
	 */
	private byte[] receiveData() {
		clearRecvBuff();

		DatagramPacket receivePacket = new DatagramPacket(mReceiveDataBuf, mReceiveDataBuf.length);
		try {
			mSocket.receive(receivePacket);
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] res;
		res = new byte[receivePacket.getLength()];

		if (res.length == 0) {
			res = null;
		} else {
			for (int i = 0; i < receivePacket.getLength(); i++) {
				res[i] = receivePacket.getData()[i];
			}
		}

		return res;
	}

	private void clearRecvBuff() {
		for (int i = 0; i < mReceiveDataBuf.length; i++)
			mReceiveDataBuf[i] = 0;
	}


}
