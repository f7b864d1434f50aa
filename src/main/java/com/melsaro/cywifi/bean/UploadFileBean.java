/*
 * Serializable holder of an uploaded file's md5, key, bytes, filename and url strings.
 */
package com.melsaro.cywifi.bean;

import java.io.Serializable;

public class UploadFileBean implements Serializable {
    public String md5;
    public String key;
    public String bytes;
    public String filename;
    public String url;
}
