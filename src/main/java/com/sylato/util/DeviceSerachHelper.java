/*
 * Finds devices on the local network over UDP. StartListen runs a thread that binds a datagram
 * socket, waits for replies and posts each valid one to the caller's Handler as a LanSearchResult.
 * StartSearch runs a separate thread that broadcasts a short search probe three times.
 * setCallBackAndStartListenSearch sets the Handler before starting both, so replies to the first
 * probe can be delivered, and StopListen ends the listener by closing the shared socket.
 */
package com.sylato.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.Packet;
import com.sylato.UbiaApplication;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

//设备搜索类
public class DeviceSerachHelper {

	public static final int HANDLER_MESSAGE_RECEIVE_MSG = 17;
	public static final int HANDLER_MESSAGE_BIND_ERROR = 18;

	public Handler mHandler;
	public String ipString;
	public int port;
	/**
	 * Cleared when the listener binds, and set by StopListen or by an unexpected listener error;
	 * the receive loop runs while it is false.
	 */
	public Boolean IsThreadDisable = Boolean.valueOf(false);
	DatagramSocket datagramSocket = null;
	InetAddress mInetAddress;
	private MulticastSocket ms;
	public DeviceSerachHelper(int port) {
		this.port = port;
	}

	public void setCallBackAndStartListenSearch(Handler handler) {
		this.mHandler = handler;
		StartListen();
		StartSearch();

	}

	/**
	 * The listener is restarted only when its socket is gone, which the listener's finally block
	 * ensures after it ends; a live listener is kept and only a new probe is sent.
	 */
	public void Research() {
		if (datagramSocket == null) {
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
					try {

						datagramSocket = new DatagramSocket(null);
						// Address reuse lets a restarted listener bind the same port while the
						// previous socket is still closing.
						datagramSocket.setReuseAddress(true);
						
						datagramSocket.bind(new InetSocketAddress(port));
						IsThreadDisable = false;
					} catch (Exception e1) {
						// If binding the requested port fails, the field becomes 24220 and the
						// socket binds port 24224 instead.
						port = 24220;
						datagramSocket = new DatagramSocket(port + 4);
					}
					datagramSocket.setBroadcast(true);
					DatagramPacket datagramPacket = new DatagramPacket(message,
							message.length);

					while (!IsThreadDisable) {
						if(datagramSocket != null && datagramSocket.isClosed()){
							IsThreadDisable = false;
							continue;
						}
						
						
						// Blocks until a datagram arrives. StopListen closes the socket, which
						// ends this call with a SocketException, so HANDLER_MESSAGE_BIND_ERROR is also sent on a
						// normal stop.
						datagramSocket.receive(datagramPacket);
						
						
						byte abyte0[] = datagramPacket.getData();
						LogHelper.d(abyte0.length
								+ "    datagramPacket.getLength: "
								+ datagramPacket.getLength());
						InetAddress mInetAddress = datagramPacket.getAddress();
						ipString = mInetAddress.getHostAddress();
						short psf = Packet.byteArrayToShort_Little(abyte0, 0);

						// A reply must start with the same 0x1234 marker that SearchData writes,
						// and carry 187 in its third byte; anything else is ignored.
						if (psf == 0x1234) {
							// 187: TYPE_APP_SEARCH_DEVICE_OK
							if ((mHandler != null)
									&& ((abyte0[2] & 0xFF) == 187)) {
								Message msg = new Message();
								msg.what = HANDLER_MESSAGE_RECEIVE_MSG;

								// The result is built from the whole packet, including its sender
								// address.
								LanSearchResult mLanSearchResult = new LanSearchResult(
										datagramPacket);
								msg.obj = mLanSearchResult;
								
								
								mHandler.sendMessage(msg);
							}
						}
					}// while

				} catch (SocketException localSocketException) {
					// Callers receive this for any socket failure in the listener, not only for a
					// failed bind.
					if (mHandler != null) {
						mHandler.sendEmptyMessage(HANDLER_MESSAGE_BIND_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					IsThreadDisable = true;
				} finally{
					// Nulling the field here is what lets Research detect that the listener has
					// ended.
					if(datagramSocket != null){
						datagramSocket.close();
						datagramSocket = null;
					}
				}
			}

		}).start();
	}

	public void StopListen() {
		IsThreadDisable = true;
		if (datagramSocket != null) {
			datagramSocket.close();
			datagramSocket = null;
		}
	}

	public static class sUdpMesgType {
		static int TYPE_APP_SEARCH_DEVICE = 58;
		int TYPE_APP_SEARCH_DEVICE_OK = 187;
		byte type;
		short data_len;
		byte start_byte;

		/**
		 * The probe is four bytes: the marker in bytes 0 and 1, the search type 58 in byte 2, and
		 * byte 3 left zero.
		 */
		public static byte[] SearchData() {
			byte[] Datas = new byte[4];
			System.arraycopy(Packet.shortToByteArray_Little((short) 0x1234), 0,
					Datas, 0, 2);
			Datas[2] = (byte) TYPE_APP_SEARCH_DEVICE;
			return Datas;
		}
	}

	public void StartSearch() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This is the fallback target if the Wi-Fi lookup below throws.
				String ipString = "255.255.255.255";
				try {
					ms = new MulticastSocket();
					WifiManager localWifiManager = (WifiManager) UbiaApplication
							.getInstance().getApplicationContext()
							.getSystemService(Context.WIFI_SERVICE);
					// Wi-Fi is turned on if it is off, and the target is then replaced by the
					// broadcast address from WifiAdmin.
					if (localWifiManager.isWifiEnabled() == false) {
						localWifiManager.setWifiEnabled(true);
					}
					WifiAdmin mWifiAdmin = new WifiAdmin(UbiaApplication.getInstance()
							.getApplicationContext());
					ipString = mWifiAdmin.getIpAddressBroadcasting();

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					ms.setTimeToLive(60);
					byte[] data = sUdpMesgType.SearchData();
					InetAddress dest = NetTarget.address(ipString);

					System.out.println(dest.isMulticastAddress());
					// Probes go to port 24218, while replies arrive on the listener's own port.
					DatagramPacket dataPacket = new DatagramPacket(data,
							data.length, dest, 24218);
					LogHelper.v("test","发送广播数据.............."+"ipAddress：" + ipString);
					// The probe is sent three times, 500 ms apart, so a single lost datagram does
					// not hide every device; the socket is then closed.
					ms.send(dataPacket);
					Thread.sleep(500);
					ms.send(dataPacket);
					Thread.sleep(500);
					ms.send(dataPacket);

					ms.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}).start();
	}

}
