/* Stand-in for the web page description of the me.welvelor SDK (not served). */
package me.welvelor.sdk.entity;

import java.util.Map;

import me.welvelor.sdk.DeviceType;

public class HekrWebBean {
    private String h5Url, h5Zip, ctrlKey, ppk, devTid, subDevTid, deviceInfo, protocol, host, domain;
    private DeviceType type;
    private Map<String, String> params;
    private Map<String, Map<String, String>> extras;

    public String getH5Url() { return h5Url; }

    public void setH5Url(String h5Url) { this.h5Url = h5Url; }

    public String getH5Zip() { return h5Zip; }

    public void setH5Zip(String h5Zip) { this.h5Zip = h5Zip; }

    public String getCtrlKey() { return ctrlKey; }

    public void setCtrlKey(String ctrlKey) { this.ctrlKey = ctrlKey; }

    public String getPpk() { return ppk; }

    public void setPpk(String ppk) { this.ppk = ppk; }

    public String getDevTid() { return devTid; }

    public void setDevTid(String devTid) { this.devTid = devTid; }

    public String getSubDevTid() { return subDevTid; }

    public String getDeviceInfo() { return deviceInfo; }

    public void setDeviceInfo(String deviceInfo) { this.deviceInfo = deviceInfo; }

    public String getProtocol() { return protocol; }

    public String getHost() { return host; }

    public void setHost(String host) { this.host = host; }

    public String getDomain() { return domain; }

    public void setDomain(String domain) { this.domain = domain; }

    public DeviceType getType() { return type; }

    public void setType(DeviceType type) { this.type = type; }

    public Map<String, String> getParams() { return params; }

    public Map<String, Map<String, String>> getExtras() { return extras; }

    @Override
    public String toString() {
        return "HekrWebBean{devTid=" + devTid + ", h5Url=" + h5Url + ", type=" + type + "}";
    }
}
