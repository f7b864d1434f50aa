/*
 * One share request as returned by getOAuthInfoRequest; JSON parsing fills the fields by name, and
 * registerId names the request when it is agreed to or refused.
 */
package com.melsaro.cywifi.bean;

/**
 * A request of another user (the grantee) to control one of this user's devices.
 */
public class OAuthRequestBean {
    public String grantee;
    public String granteeName;
    /**
     * Null when the answer has no granteeAvater object; check it before getSmall.
     */
    public GranteeAvater granteeAvater;
    public String deviceName;
    /**
     * The device's control key, to pass on to agreeOAuth or refuseOAuth.
     */
    public String ctrlKey;
    public String registerId;

    /**
     * The grantee's avatar; small is the URL of its thumbnail.
     */
    public static class GranteeAvater {
        public String small;

        public String getSmall() {
            return small;
        }
    }

    public String getGrantee() {
        return grantee;
    }

    public String getGranteeName() {
        return granteeName;
    }

    public GranteeAvater getGranteeAvater() {
        return granteeAvater;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCtrlKey() {
        return ctrlKey;
    }

    public String getRegisterId() {
        return registerId;
    }
}
