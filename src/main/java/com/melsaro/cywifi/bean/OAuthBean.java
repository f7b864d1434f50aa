/*
 * Data sent by oAuthCreateCode, serialized field by field into the request body, so the field
 * names are the JSON keys.
 */
package com.melsaro.cywifi.bean;

/**
 * A share offer for one device, sent to the cloud as JSON to get a share code: who grants, which
 * device with its control key, for how many seconds, with which rights, and a note.
 */
public class OAuthBean {
    public String grantor;
    public String devTid;
    public String ctrlKey;
    public long expire;
    /**
     * Passed to the cloud as given; no values are defined here.
     */
    public String mode;
    public String desc;

    public OAuthBean(String grantor, String devTid, String ctrlKey, long expire, String mode, String desc) {
        this.grantor = grantor;
        this.devTid = devTid;
        this.ctrlKey = ctrlKey;
        this.expire = expire;
        this.mode = mode;
        this.desc = desc;
    }
}
