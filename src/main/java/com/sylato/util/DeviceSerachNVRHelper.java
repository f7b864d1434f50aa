/*
 * Finds NVR devices on the local network over UDP. A listener thread binds a reusable socket on
 * the configured port and blocks on receive. Each reply whose header matches the probe becomes a
 * LanSerchNVRResult, posted to the caller's Handler as message 17. A separate thread sends the
 * 24-byte probe three times to the Wi-Fi broadcast address on port 34226. Both threads share the
 * datagramSocket and IsThreadDisable fields; StopListen sets the flag and closes the socket, which
 * makes the blocked receive throw and ends the thread.
 */
package com.sylato.util;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.UbiaApplication;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

public class DeviceSerachNVRHelper {

	public static final int HANDLER_MESSAGE_RECEIVE_MSG = 17;
	public static final int HANDLER_MESSAGE_BIND_ERROR = 18;
	public int port;
	/**
	 * Checked by the listen loop on each pass; StopListen or an unexpected exception sets it true,
	 * and a successful bind resets it to false.
	 */
	public Boolean IsThreadDisable = false;
	DatagramSocket datagramSocket = null;
	InetAddress mInetAddress;
	public Handler mHandler;

	public DeviceSerachNVRHelper(int p) {
		port = p;

	}

	/**
	 * The Handler is assigned before either thread starts because the listener posts to mHandler
	 * without a null check once a matching reply arrives.
	 */
	public void setCallBackAndStartListenSearch(Handler handler) {
		mHandler = handler;
		StartListen();
		StartSearch();
	}
	public void Research(){
		// Rebinds only when the listener has already exited, since its finally block nulls
		// datagramSocket; otherwise the running listener is kept and only a new probe is sent.
		if(datagramSocket==null){
		   StopListen();
		   StartListen();
		}
		StartSearch();
	}

	public void StartListen() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] message = new byte[1024];

				try {
					// UDP服务
					try {
						try {
							// Creating the socket unbound lets setReuseAddress take effect before
							// bind, so a port still held by an earlier socket can be bound again.
							datagramSocket = new DatagramSocket(null);
							datagramSocket.setReuseAddress(true);
							datagramSocket.bind(new InetSocketAddress(port));
							IsThreadDisable = false;

							
						} catch (Exception e) {
							// 端口绑定失败时改用备用端口 24220 + 4
					        port = 24220;
					        datagramSocket = new DatagramSocket(port + 4);
						}
						
						datagramSocket.setBroadcast(true);
						DatagramPacket datagramPacket = new DatagramPacket(
								message, message.length);

						while (!IsThreadDisable) {
							if(datagramSocket!=null&&datagramSocket.isClosed()){
								IsThreadDisable = false;
								continue;
							}else{
								// 此处线程阻塞
								datagramSocket.receive(datagramPacket);
							}
							byte[] UdpData = datagramPacket.getData();

							// Only the first 24 bytes are examined, the same length as the probe
							// from SearchData, although the receive buffer holds up to 1024.
							byte[] header = new byte[24];
							System.arraycopy(UdpData, 0, header, 0, 24);
							// Accepts only packets whose byte 0 and byte 4 equal the values
							// SearchData writes; any other packet is dropped without notice.
							if (header[0] == 0x68 && header[4] == 0x09) {
								Message msg = new Message();
								msg.what = HANDLER_MESSAGE_RECEIVE_MSG;
								LanSerchNVRResult LanResult = new LanSerchNVRResult(
										UdpData);
								msg.obj = LanResult;
								mHandler.sendMessage(msg);

							}
						}
					} catch (SocketException e1) {
						Log.i("port",
								"2222eeeeport=" + port
										+ e1.getLocalizedMessage());
						if(mHandler!=null)
						{
							mHandler.sendEmptyMessage(HANDLER_MESSAGE_BIND_ERROR);
						}
						

					}

				} catch (Exception e) {
					e.printStackTrace();
					IsThreadDisable = true;
					LogHelper.e("port","333eeeeport=" + port
									+ e.getLocalizedMessage());
				}finally{
					// Nulling the shared field is how Research tells that the listener has exited.
					if(datagramSocket!=null)
					{
						datagramSocket.close();
						datagramSocket = null;
					}
				}
			}
		}).start();

	}

	public void StopListen() {
		IsThreadDisable = true;
		if(datagramSocket!=null)
		{
			datagramSocket.close();
			datagramSocket = null ;
		}
	}

	private MulticastSocket ms;

	// 开启广播 搜索设备
	public void StartSearch() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProbeIP = "255.255.255.255";
				try {

					ms = new MulticastSocket();
				
					WifiManager wm = (WifiManager) UbiaApplication.getInstance()
							.getApplicationContext().getSystemService("wifi");
					if (wm.isWifiEnabled() == false)
						wm.setWifiEnabled(true);
					WifiAdmin mAdmin = new WifiAdmin(UbiaApplication.getInstance()
							.getApplicationContext());
					ProbeIP = mAdmin.getIpAddressBroadcasting();
				} catch (Exception e) {

					e.printStackTrace();
				}

				try {
					
					ms.setTimeToLive(60);
					byte[] msg = sUdpMesgType.SearchData();

					InetAddress ia = NetTarget.address(ProbeIP);
					System.out.println(ia.isMulticastAddress());

					int g = 34226;
					DatagramPacket dp = new DatagramPacket(msg, msg.length, ia,
							g);
					Log.i("test", "发送广播数据..............");
					ms.send(dp);
					// Three sends 500 ms apart give devices more than one chance to see the probe,
					// since UDP can drop a datagram.
					Thread.sleep(500);
					ms.send(dp);
					Thread.sleep(500);
					ms.send(dp);
					ms.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 局域网搜索报文
	public static class sUdpMesgType {
		static int TYPE_APP_SEARCH_DEVICE = 0x3a;
		int TYPE_APP_SEARCH_DEVICE_OK = 0xbb;
		short data_len;
		byte type;
		byte start_byte;

		/**
		 * Returns a zero-filled 24-byte probe with only bytes 0 and 4 set, the two bytes the
		 * listener checks in replies.
		 */
		public static byte[] SearchData() {
			byte[] data = new byte[24];
			data[0] = 0x68;
			data[4] = 0x09;

			return data;
		}
	}

}
