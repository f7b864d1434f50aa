/*
 * Holds the data for a device list screen: an integer state flag, a header and the device list
 * itself. The header carries location and weather text plus online and offline device counts.
 * Every field is read and written only through plain getters and setters, with no checks or
 * copying.
 */
package com.melsaro.cywifi.bean;

import java.util.List;

public class DeviceList {

    /**
     * Starts at 0; no value is checked or restricted here.
     */
    private int showStateView = 0;
    private DeviceHeader deviceHeader;
    /**
     * Null until setList is called; the list is stored as given, so changes made through either
     * reference are shared.
     */
    private List<DeviceBean> mList;

    public int getShowStateView() {
        return showStateView;
    }

    public void setShowStateView(int showStateView) {
        this.showStateView = showStateView;
    }

    public DeviceHeader getDeviceHeader() {
        return deviceHeader;
    }

    public void setDeviceHeader(DeviceHeader deviceHeader) {
        this.deviceHeader = deviceHeader;
    }

    public List<DeviceBean> getList() {
        return mList;
    }

    public void setList(List<DeviceBean> list) {
        mList = list;
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing DeviceList and is created as
     * deviceList.new DeviceHeader(); the counts default to 0 and the strings to null.
     */
    public class DeviceHeader {
        private String location;
        private String weatherState;
        private String weatherTempture;
        private String weatherShidu;
        private String weatherDesc;
        private int deviceCountOnline;
        private int deviceCountOffline;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getWeatherState() {
            return weatherState;
        }

        public void setWeatherState(String weatherState) {
            this.weatherState = weatherState;
        }

        public String getWeatherTempture() {
            return weatherTempture;
        }

        public void setWeatherTempture(String weatherTempture) {
            this.weatherTempture = weatherTempture;
        }

        public String getWeatherShidu() {
            return weatherShidu;
        }

        public void setWeatherShidu(String weatherShidu) {
            this.weatherShidu = weatherShidu;
        }

        public String getWeatherDesc() {
            return weatherDesc;
        }

        public void setWeatherDesc(String weatherDesc) {
            this.weatherDesc = weatherDesc;
        }

        public int getDeviceCountOnline() {
            return deviceCountOnline;
        }

        public void setDeviceCountOnline(int deviceCountOnline) {
            this.deviceCountOnline = deviceCountOnline;
        }

        public int getDeviceCountOffline() {
            return deviceCountOffline;
        }

        public void setDeviceCountOffline(int deviceCountOffline) {
            this.deviceCountOffline = deviceCountOffline;
        }
    }
}
