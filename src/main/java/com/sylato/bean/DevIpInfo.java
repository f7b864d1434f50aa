/*
 * Serializable holder for a device's network settings. IP address, subnet mask, gateway and DNS
 * each have one int field, four numbered int fields and a string field. A DHCP flag and a
 * link-type int complete the record, and a copy constructor duplicates an existing instance.
 */
package com.sylato.bean;

import java.io.Serializable;

public class DevIpInfo implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps stored instances readable while the class stays compatible.
	 */
	private static final long serialVersionUID = -2634083801148643119L;

	public DevIpInfo()
	{
	}

	/**
	 * A null argument leaves every field at its default. The four string fields are not copied and
	 * stay null.
	 */
	public DevIpInfo(DevIpInfo tempDii)
	{
		if (tempDii == null)
			return;

		this.ipAddress = tempDii.ipAddress;
		this.ipAddress1 = tempDii.ipAddress1;
		this.ipAddress2 = tempDii.ipAddress2;
		this.ipAddress3 = tempDii.ipAddress3;
		this.ipAddress4 = tempDii.ipAddress4;

		this.subNetMask = tempDii.subNetMask;
		this.subNetMask1 = tempDii.subNetMask1;
		this.subNetMask2 = tempDii.subNetMask2;
		this.subNetMask3 = tempDii.subNetMask3;
		this.subNetMask4 = tempDii.subNetMask4;

		this.gateway = tempDii.gateway;
		this.gateway1 = tempDii.gateway1;
		this.gateway2 = tempDii.gateway2;
		this.gateway3 = tempDii.gateway3;
		this.gateway4 = tempDii.gateway4;

		this.dns = tempDii.dns;
		this.dns1 = tempDii.dns1;
		this.dns2 = tempDii.dns2;
		this.dns3 = tempDii.dns3;
		this.dns4 = tempDii.dns4;

		this.fgDhcp = tempDii.fgDhcp;
		this.iCurLinkType = tempDii.iCurLinkType;
	}

	public int ipAddress;
	public int ipAddress1;
	public int ipAddress2;
	public int ipAddress3;
	public int ipAddress4;

	public int subNetMask;
	public int subNetMask1;
	public int subNetMask2;
	public int subNetMask3;
	public int subNetMask4;

	public int gateway;
	public int gateway1;
	public int gateway2;
	public int gateway3;
	public int gateway4;

	public int dns;
	public int dns1;
	public int dns2;
	public int dns3;
	public int dns4;

	/**
	 * Not filled from the int fields anywhere in this class; they must be set separately.
	 */
	public String ipAddressStr;
	public String subNetMaskStr;
	public String gatewayStr;
	public String dnsStr;

	public boolean fgDhcp;
	public int iCurLinkType;
}
