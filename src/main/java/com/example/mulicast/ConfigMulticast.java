/*
 * Encodes a Wi-Fi name and password into a sequence of 224.x.y.z multicast group addresses and
 * sends one empty 8-byte datagram to each on port 6840, so the data travels in the destination
 * addresses rather than in the payloads. server() builds the list in a fixed order: three header
 * addresses, a length address, one address per character position pairing name and password bytes,
 * then a checksum address. The other helpers only assemble dotted strings, and Threedata and
 * Fourdata feed only SsidtoIP and PwdtoIP.
 */
package com.example.mulicast;

import com.sylato.util.ByteUtil;
import com.sylato.util.NetTarget;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;

public class ConfigMulticast {
	private final int LOCAL_PROT = 6840;
	private final int CFG_TICK_TIME = 2000;
	private final int TIMEOUT = 5000;
	private String SSid;
	private String PWd;
	private InetAddress mGroupAddress;
	private int ssidlen = 0;
	private int pwdlen = 0;
	private int Twodata = 0;
	private int Threedata = 0;
	private int Fourdata = 0;
	private int len;

	
	  public ConfigMulticast(String ssid,String pwd,int TwodataArray, int ThreedataArray, int FourdataArray) {
		super();
		SSid = ssid;        //Wi-Fi名称
		PWd = pwd;          //Wi-Fi密码
		Twodata = TwodataArray;
		Threedata = ThreedataArray;
		Fourdata = FourdataArray;

	}
	  
	  
	  public void server() throws Exception{
		   //server
		  MulticastSocket ms = null;   
			InetAddress groupAddress = NetTarget.address("224.0.0.111");
			 try{
				if (1 == 0) {
					ms = new MulticastSocket();
				} else {
					ms = new MulticastSocket(LOCAL_PROT);
					ms.joinGroup(groupAddress);
				}
				 ArrayList<InetAddress> mlist = new ArrayList<InetAddress>();
		
			    byte[] buffer = new byte[8];
			    for (int i=0;i<8;++i)
			    	buffer[i] = 0;
			    
			    // The name length counts encoded bytes while the password length counts chars;
			    // each fills one address octet, so each must stay within 0–255.
			    ssidlen = SSid.getBytes().length;
				pwdlen = PWd.length();
				InetAddress address;
				//头包1
				String str11 = GetFlag(0,72,0x35);
				 address =NetTarget.address(str11);
				   mlist.add(address);
				//头包2
				String str12 = GetFlag(1,104,0x2b);
				 address =NetTarget.address(str12);
				   mlist.add(address);
				//头包3
				String str13 = GetFlag(2,92,0x31);
			     address =NetTarget.address(str13);
				   mlist.add(address);
				//Wi-Fi名称和密码长度
				String lstr = IntToIP(3,ssidlen,pwdlen);
				address =NetTarget.address(lstr);
				   mlist.add(address);
				// Data addresses run to the longer of the two lengths, and the shorter side is
				// padded with 0.
				len = Math.max(ssidlen,pwdlen);
				
				// XOR of every name byte and password char over len positions; e.g. name bytes
				// 0x41,0x42 and password char 0x31 give 0x41^0x31^0x42 = 0x32.
				int crc=0;
				for(int i=0;i<len;i++)
				{
					int mdata;
					int ndata;
					if(i<SSid.getBytes().length)
						mdata=(SSid.getBytes()[i])&0x000000ff;
					else mdata=0;
					if(i<PWd.length())
						ndata=(PWd.charAt(i));
					else  ndata=0;
					crc=crc^mdata^ndata;
				}
				
				String ssidold=SSid;
				// Replaces the last 8 chars of the name (or all of it if shorter) with the value
				// ByteUtil.htonl returns for crc, as 8 hex digits; a 10-char name keeps its first
				// 2 chars, and only the first len bytes are sent.
				String SSidnew=String.format("%s%08x",SSid.substring(0, Math.max(0, SSid.length() - 8)),ByteUtil.htonl(crc));
				//Wi-Fi名称和密码数据
				for(int i=0;i<len;i++)
				{
					int mdata;
					int ndata;
					if(i<SSidnew.getBytes().length)
					   mdata=(SSidnew.getBytes()[i])&0x000000ff;
					else mdata=0;
					if(i<PWd.length())
					   ndata=(PWd.charAt(i));
					else ndata=0;
					// Positions start at 4 so data follows header indices 0–2 and the length at 3;
					// the index is the second octet, so it must stay within 255.
					String data = DataToIP(i+4,mdata,ndata);
					address =NetTarget.address(data);
					   mlist.add(address);
				}
				
				 String crcStr = CrcToTp(crc);
				 address =NetTarget.address(crcStr);
				 mlist.add(address);
				 SSid=ssidold;
				// Every packet carries the same zeroed buffer; only the destination group changes.
				for(int n=0;n<mlist.size();n++)
				{
				  address =  mlist.get(n);
					DatagramPacket dp = new DatagramPacket(buffer, buffer.length, address, LOCAL_PROT);				
					ms.send(dp);
				}

			    if (ms!=null){
		        	ms.disconnect();
					ms.close();
					ms=null;
			    	System.gc();
		    	}


			 }catch(Exception e) {
				  if (ms!=null){
			        	ms.disconnect();
						ms.close();
				    	System.gc();
			    	}
				  e.printStackTrace();
			 }
		
	  }
	  
	   private String CrcToTp(int crc)//crc到IP的转换
     {
         int address1 = 224;
         int address2 = 64;
         int address3 = crc;
         // XORs crc with 1, 0x5e and 0x40 (together 0x1f); e.g. crc 0x10 gives 0x0f.
         int address4 = crc ^ 1 ^ 0x5e ^ 0x40;
         return address1+"."+address2+"."+address3+"."+address4;
     }
	  
	   private String GetFlag(int num, int data, int asci) {
			int address1 = 224;
			int address2 = num;
			int address3 = data;
			int address4 = asci;
			return address1+"."+address2+"."+address3+"."+address4;
		}
	   
	   /**
	    * Runs one send pass and prints any exception, so the sending threads can call it
	    * repeatedly.
	    */
	   public void startConfig() {
		
		   try {
			server();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		}

		public void stopConfig() {
		
			
		}

		public String SsidtoIP(int num, int asci) {
			int address1 = 224;
			int address2 = Threedata;
			int address3 = num;
			int address4 = asci;
			return address1+"."+address2+"."+address3+"."+address4;
		}
		
		public String PwdtoIP(int num, int asci) {
			int address1 = 224;
			int address2 = Fourdata;
			int address3 = num;
			int address4 = asci;
			return address1+"."+address2+"."+address3+"."+address4;
		}
		
		public String DataToIP(int num, int SAsci, int PAsci) {
			int address1 = 224;
			int address2 = num;
			int address3 = SAsci;
			int address4 = PAsci;
			return address1+"."+address2+"."+address3+"."+address4;
		}
		
		public String IntToIP(int num, int SAsci, int PAsci) {
			int address1 = 224;
			int address2 = num;
			int address3 = SAsci;
			int address4 = PAsci;
			return address1+"."+address2+"."+address3+"."+address4;
		}
}
