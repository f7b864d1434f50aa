/*
 * Plain data of one bound device, filled by JSON parsing of the cloud's device list and passed
 * between screens by Java serialization. Only the name, the firmware version and the firmware type
 * have setters, so those are the fields code changes after loading.
 */
package com.melsaro.cywifi.bean;

import java.io.Serializable;

/**
 * One cloud device as the device list of the cloud returns it (fields named as its JSON keys).
 * It travels between screens as the "device" extra.
 */
public class DeviceBean implements Serializable {
    /**
     * The device id that HekrManager's device requests take as devTid.
     */
    public String devTid;
    /**
     * The key sent with rename and share requests.
     */
    public String ctrlKey;
    /**
     * The key deleteDevice needs to unbind the device.
     */
    public String bindKey;
    public String ownerUid;
    public String deviceName;
    public String desc;
    public String logo;
    public boolean online;
    public String binVersion;
    public String binType;
    /**
     * The product key a firmware check sends as ppk.
     */
    public String productPublicKey;
    public String productName;
    public String categoryName;
    public String ssid;
    public String mac;
    public String androidH5Page;
    public String androidPageZipURL;
    /**
     * Null when the JSON has no dcInfo; DeviceBeanDcInfo is Serializable too because serializing
     * the bean serializes this field.
     */
    public DeviceBeanDcInfo dcInfo;

    /**
     * The cloud data center that serves the device.
     */
    public static class DeviceBeanDcInfo implements Serializable {
        public String connectHost;

        public String getConnectHost() {
            return connectHost;
        }
    }

    public String getDevTid() {
        return devTid;
    }

    public String getCtrlKey() {
        return ctrlKey;
    }

    public String getBindKey() {
        return bindKey;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isOnline() {
        return online;
    }

    public String getBinVersion() {
        return binVersion;
    }

    public void setBinVersion(String binVersion) {
        this.binVersion = binVersion;
    }

    public String getBinType() {
        return binType;
    }

    public void setBinType(String binType) {
        this.binType = binType;
    }

    public String getProductPublicKey() {
        return productPublicKey;
    }

    public String getSsid() {
        return ssid;
    }

    public String getMac() {
        return mac;
    }

    public String getAndroidH5Page() {
        return androidH5Page;
    }

    public DeviceBeanDcInfo getDcInfo() {
        return dcInfo;
    }
}
